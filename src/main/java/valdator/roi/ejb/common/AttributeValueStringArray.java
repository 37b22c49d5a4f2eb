/*
 * Holds an array of String values as an array attribute that stores the values together with their
 * count. Constructors accept either the array or only a count; getArrayLength derives the length
 * from the stored array. The table name comes from the database interface, and getXMLTag writes
 * each string as a nested element with entity-converted text inside CDATA.
 */
package valdator.roi.ejb.common;

import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueStringArray extends AttributeValueArray {

    /******************************
     * Constructor
     */
    public AttributeValueStringArray(Integer counter) {
        super();
        this.attributeValue = counter;
    }

    /********************************
     * Constructor
     */
    public AttributeValueStringArray(String[] value) {
        super();
        // The array is stored as given and the count is taken from it; a null array gives a count
        // of 0.
        this.attributeObjectArray = value;
        this.attributeValue = new Integer(getArrayLength());
    }

    /*********************************
     * Gets the AttributeValue
     */
    private String[] getValue() {
        return (String[]) this.attributeObjectArray;
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataType()
     */
    @Override
    public String getDataType() {
        return "STRING_ARRAY";
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeInt()
     */
    @Override
    public int getDataTypeInt() {
        return 14;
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
        DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
        return dbi.getAvStringArrayTableName();
    }

    @Override
    public final String getValueType() {
        return "STRING";
    }

    @Override
    public int getArrayLength() {
        // A null array counts as zero elements.
        return getValue() == null ? 0 : getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName));
        sb.append(">\n");
        // The strings come from the base class through the session controller, not directly from
        // the stored array.
        String[] strings = getStringArrayObject(sessionController);
        if (strings != null) {
            XMLUtils xmlUtils = new XMLUtils();
            int len = strings.length;
            for (int i = 0; i < len; i++) {
                String text = new String(strings[i]);
                // Each element is converted the same way as in AttributeValueString, so single and
                // array values render alike.
                text = xmlUtils.convertEntities(text);
                sb.append(getXMLArrayStartTag(attributeName));
                sb.append(">");
                // An element whose converted text is null is still written, as an empty CDATA
                // section.
                sb.append("<![CDATA[" + (text != null ? text : "") + "]]>");
                sb.append(getXMLArrayEndTag());
            }
        }
        sb.append(setXMLEndTag(attributeName));
        return sb.toString();
    }
}
