/*
 * Holds an array of Integers for a multi-valued attribute with type code 16 and element type
 * INTEGER. One constructor stores only a count. The Integer[] constructor keeps the array and
 * derives the count. The int[] constructor boxes each element first. getTableName asks the
 * DatabaseInterface from DatabaseUtils for the table name, and getXMLTag writes one child element
 * per value read back through the session controller.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueIntegerArray extends AttributeValueArray {

    public final String AVTABLENAME = "AVINTEGERARRAY";

    public AttributeValueIntegerArray(Integer counter) {
        this.attributeValue = counter;
    }

    /**
     * The caller's array reference is kept as given, and a null array gives a count of 0 through
     * getArrayLength.
     */
    public AttributeValueIntegerArray(java.lang.Integer value[]) {
        this.attributeObjectArray = value;
        this.attributeValue = new Integer(this.getArrayLength());
    }

    /**
     * The equality code is the same 16 that getDataTypeInt returns.
     */
    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    /**
     * The array and the count are assigned only when values is non-empty; for example, {3, 7}
     * becomes two Integers and a count of 2. Null or empty input leaves attributeValue unassigned
     * here.
     */
    public AttributeValueIntegerArray(int values[]) {
        this.attributeObjectArray = null;
        Integer iArray[] = null;
        if (values != null) {
            int len = values.length;
            if (len != 0) {
                iArray = new Integer[len];
                for (int i = 0; i < len; i++) {
                    iArray[i] = new Integer(values[i]);
                }
                this.attributeObjectArray = iArray;
                this.attributeValue = new Integer(values.length);
            }
        }
    }

    private Integer[] getValue() {
        return ((Integer[]) this.attributeObjectArray);
    }

    @Override
    public String getDataType() {
        return ("INTEGER_ARRAY");
    }

    @Override
    public int getDataTypeInt() {
        return (16);
    }

    @Override
    public final String getTableName() throws Exception {
        DatabaseUtils databaseUtils = new DatabaseUtils();
        DatabaseInterface dbi = databaseUtils.getDatabaseInterfaceImpl();
        return (dbi.getAvIntegerArrayTableName());
    }

    @Override
    public final String getValueType() {
        return ("INTEGER");
    }

    @Override
    public int getArrayLength() {
        return (this.getValue() == null) ? 0 : this.getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(">\n");

        // Values are fetched through getIntegerArrayObject with the session controller; a null
        // result leaves the wrapper element empty.
        Integer iArray[] = this.getIntegerArrayObject(sessionController);
        if (iArray != null) {
            int len = iArray.length;
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName)).append(">");
                // Each element is written as plain decimal, for example 7, not with the zero
                // pattern the single-value type uses.
                sb.append("" + iArray[i].intValue());
                sb.append(getXMLArrayEndTag());
            }
        }

        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
