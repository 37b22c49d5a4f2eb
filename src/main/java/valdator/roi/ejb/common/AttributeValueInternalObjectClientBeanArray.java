/*
 * Wraps a list of internal objects as an array attribute value that keeps only their numeric ids.
 * The bean array constructor reduces each bean to its Long id and derives the element count from
 * that id array. getArrayLength reads the stored id array, the table name comes from the database
 * interface, and getXMLTag writes one element per bean that the base class resolves through the
 * session controller.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueInternalObjectClientBeanArray extends AttributeValueArray {

    /******************************
     * Constructor
     */
    public AttributeValueInternalObjectClientBeanArray(Integer counter) {
        super();
        this.attributeValue = counter;
    }

    /**
     * Stores ids, not beans: three beans with ids 4, 9 and 12 become Long[]{4, 9, 12} with a count
     * of 3.
     */
    public AttributeValueInternalObjectClientBeanArray(InternalObjectClientBean[] value) throws Exception {
        super();
        Long ids[] = null;
        if (value != null) {
            int len = value.length;
            if (len > 0) {
                ids = new Long[len];
                for (int i = 0; i < len; i++) {
                    ids[i] = value[i].getId();
                }
            }
        }
        // A null or empty bean array leaves ids null, so getArrayLength returns 0 and the stored
        // count becomes 0.
        this.attributeObjectArray = ids;
        this.attributeValue = new Integer(getArrayLength());
    }

    /*********************************
     * Gets the AttributeValue
     */
    private Long[] getValue() {
        return (Long[]) this.attributeObjectArray;
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataType()
     */
    @Override
    public String getDataType() {
        return "INTERNALOBJECT_ARRAY";
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeInt()
     */
    @Override
    public int getDataTypeInt() {
        return 21;
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeEquals()
     */
    @Override
    public int getDataTypeEquals() {
        return getDataTypeInt();
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueArray#getTableName()
     */
    @Override
    public final String getTableName() throws Exception {
        // The array table name depends on the database implementation chosen at runtime, so it is
        // looked up on each call.
        DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
        return dbi.getAvInternalObjectArrayTableName();
    }

    @Override
    public final String getValueType() {
        return "INTERNALOBJECT";
    }

    @Override
    public int getArrayLength() {
        // A null id array counts as zero elements, which lets the constructors derive the count
        // without a null check.
        return getValue() == null ? 0 : getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName));
        sb.append(">\n");
        // Beans are fetched through the session controller from the stored ids, so the output
        // reflects what that lookup returns, not the original constructor input.
        InternalObjectClientBean[] beans = getInternalObjectClientBeanArray(sessionController);
        if (beans != null) {
            int len = beans.length;
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName));
                // Each element is marked as an id reference to an InternalObject, and only the id
                // is written as its text.
                sb.append(" ClassName=\"InternalObject\" RefType=\"ID\">");
                sb.append("" + beans[i].getId());
                sb.append(getXMLArrayEndTag());
            }
        }
        sb.append(setXMLEndTag(attributeName));
        return sb.toString();
    }

}
