/*
 * Holds an array of Long values as an array attribute that stores the values together with their
 * count. Constructors accept either boxed or primitive arrays, or only a count; getArrayLength
 * derives the length from the stored array. The table name comes from the database interface, and
 * getXMLTag writes one nested element per value that the base class returns through the session
 * controller.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueLongArray extends AttributeValueArray {

    /******************************
     * Constructor
     */
    public AttributeValueLongArray(Integer counter) {
        super();
        this.attributeValue = counter;
    }

    /********************************
     * Constructor
     */
    public AttributeValueLongArray(Long[] value) {
        super();
        // The boxed array is stored as given and the count is taken from it; a null array gives a
        // count of 0.
        this.attributeObjectArray = value;
        this.attributeValue = new Integer(getArrayLength());
    }

    /*****************************
     * Constructor takes a long-array
     */

    public AttributeValueLongArray(long[] values) {
        super();
        this.attributeObjectArray = null;
        Long[] lArr = null;
        if (values != null) {
            int len = values.length;
            // For a null or empty input, attributeObjectArray stays null and attributeValue is not
            // assigned here, unlike the Long[] constructor, which sets the count to 0.
            if (len != 0) {
                lArr = new Long[len];
                for (int i = 0; i < len; i++) {
                    lArr[i] = new Long(values[i]);
                }
                this.attributeObjectArray = lArr;
                this.attributeValue = new Integer(values.length);
            }
        }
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
        return "LONG_ARRAY";
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeInt()
     */
    @Override
    public int getDataTypeInt() {
        return 19;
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
        return dbi.getAvLongArrayTableName();
    }

    @Override
    public final String getValueType() {
        return "LONG";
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
        // The values come from the base class through the session controller, not directly from
        // the stored array.
        Long[] longs = getLongArrayObject(sessionController);
        if (longs != null) {
            int len = longs.length;
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName));
                // Each array element tag is left open by getXMLArrayStartTag and closed here
                // before the number is written.
                sb.append(">");
                sb.append("" + longs[i].longValue());
                sb.append(getXMLArrayEndTag());
            }
        }
        sb.append(setXMLEndTag(attributeName));
        return sb.toString();
    }

}
