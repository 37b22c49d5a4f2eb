/*
 * Wraps a Double as an attribute value with type code 4 named DOUBLE. It renders the value as an
 * XML element with a double-format attribute and text built from a fixed digit pattern.
 */
package valdator.roi.ejb.common;

public class AttributeValueDouble extends AttributeValueBasis {

    public AttributeValueDouble(java.lang.Double value) {
        // Null becomes 0.0, so neither constructor leaves the stored value null.
        this.attributeValue = (value == null ? new Double(0) : value);
    }

    public AttributeValueDouble(double value) {
        this.attributeValue = new Double(value);
    }

    public Double getValue() {
        return ((Double) this.attributeValue);
    }

    @Override
    public String getDataType() {
        return ("DOUBLE");
    }

    @Override
    public int getDataTypeInt() {
        return (4);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(setXMLDoubleFormat()).append(">");
        // The pattern has fifteen zeros before the point and ten after, and '.' is passed as the
        // separator character alongside the value from getDouble.
        sb.append(setDoubleValue("000000000000000.0000000000", '.', getDouble()));
        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
