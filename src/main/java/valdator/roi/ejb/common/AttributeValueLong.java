/*
 * Holds a single Long attribute value and renders it as one XML element whose text is the number.
 */
package valdator.roi.ejb.common;

public class AttributeValueLong extends AttributeValueBasis {

    /******************************
     * Constructor
     */
    public AttributeValueLong(Long value) {
        super();
        // A null Long is stored as 0, so getLong never sees null and the XML always holds a
        // number.
        this.attributeValue = (value == null) ? new Long(0) : value;
    }

    /********************************
     * Constructor
     */
    public AttributeValueLong(long value) {
        super();
        this.attributeValue = new Long(value);
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataType()
     */
    @Override
    public String getDataType() {
        return "LONG";
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeInt()
     */
    @Override
    public int getDataTypeInt() {
        return 8;
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeEquals()
     */
    @Override
    public int getDataTypeEquals() {
        return getDataTypeInt();
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName));
        // setXMLStartTag leaves the tag open; this closes it before the value.
        sb.append(">");
        // getLong reads the stored value from the base class; for new AttributeValueLong(42) the
        // element text is 42.
        sb.append("" + getLong());
        sb.append(setXMLEndTag(attributeName));
        return sb.toString();
    }

}
