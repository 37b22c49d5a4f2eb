/*
 * Holds an array of Doubles for a multi-valued attribute with type code 15 and element type
 * DOUBLE. One constructor stores only a count. The Double[] constructor keeps the array and
 * derives the count. The double[] constructor boxes each primitive first. getTableName obtains the
 * table name from the DatabaseInterface that DatabaseUtils supplies, and getXMLTag writes one
 * child element per value fetched through the session controller.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueDoubleArray extends AttributeValueArray {

    public final String AVTABLENAME = "AVDOUBLEARRAY";

    public AttributeValueDoubleArray(Integer counter) {
        this.attributeValue = counter;
    }

    /**
     * The caller's array reference is kept as given, and a null array yields a count of 0 through
     * getArrayLength.
     */
    public AttributeValueDoubleArray(java.lang.Double value[]) {
        this.attributeObjectArray = value;
        this.attributeValue = new Integer(this.getArrayLength());
    }

    /**
     * The array and the count are set only when values has at least one element; for example,
     * {1.5, 2.0} becomes two Doubles and a count of 2. For null or empty input this constructor
     * assigns nothing to attributeValue.
     */
    public AttributeValueDoubleArray(double values[]) {
        this.attributeObjectArray = null;
        Double dArray[] = null;
        if (values != null) {
            int len = values.length;
            if (len != 0) {
                dArray = new Double[len];
                for (int i = 0; i < len; i++) {
                    dArray[i] = new Double(values[i]);
                }
                this.attributeObjectArray = dArray;
                this.attributeValue = new Integer(values.length);
            }
        }
    }

    private Double[] getValue() {
        return ((Double[]) this.attributeObjectArray);
    }

    @Override
    public String getDataType() {
        return ("DOUBLE_ARRAY");
    }

    @Override
    public int getDataTypeInt() {
        return (15);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public final String getTableName() throws Exception {
        DatabaseUtils databaseUtils = new DatabaseUtils();
        DatabaseInterface dbi = databaseUtils.getDatabaseInterfaceImpl();
        return (dbi.getAvDoubleArrayTableName());
    }

    @Override
    public final String getValueType() {
        return ("DOUBLE");
    }

    @Override
    public int getArrayLength() {
        return (this.getValue() == null) ? 0 : this.getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(">\n");

        // Values come from getDoubleArrayObject with the session controller rather than from the
        // field; a null result leaves the wrapper element empty.
        Double dArray[] = this.getDoubleArrayObject(sessionController);
        if (dArray != null) {
            int len = dArray.length;
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName)).append(">");
                // Each value is written in Double's default string form, for example 2.0 for two,
                // not the fixed digit pattern the single-value type uses.
                sb.append("" + dArray[i].doubleValue());
                sb.append(getXMLArrayEndTag());
            }
        }

        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
