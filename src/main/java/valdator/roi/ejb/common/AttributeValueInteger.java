/*
 * Wraps an Integer as an attribute value with type code 5 named INTEGER. It renders the value as
 * an XML element with an integer-format attribute and text built from a ten-digit zero pattern.
 */
package valdator.roi.ejb.common;

public class AttributeValueInteger extends AttributeValueBasis {

    public AttributeValueInteger(java.lang.Integer value) {
        // Null becomes 0, so neither constructor leaves the stored value null.
        this.attributeValue = (value == null ? new Integer(0) : value);
    }

    public AttributeValueInteger(int i) {
        this.attributeValue = new Integer(i);
    }

    @Override
    public String getDataType() {
        return ("INTEGER");
    }

    @Override
    public int getDataTypeInt() {
        return (5);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(setXMLIntegerFormat()).append(">");
        // The ten-zero pattern and the int from getInteger are handed to setIntegerValue to
        // produce the element text.
        sb.append(setIntegerValue("0000000000", getInteger()));
        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
