/*
 * Holds a single String attribute value and renders it as one XML element that wraps the text in a
 * CDATA section.
 */
package valdator.roi.ejb.common;

import valdator.commons.xml.XMLUtils;

public class AttributeValueString extends AttributeValueBasis {

    /******************************
     * Constructor
     */
    public AttributeValueString(String value) {
        super();
        this.attributeValue = value;
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataType()
     */
    @Override
    public String getDataType() {
        return "STRING";
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeInt()
     */
    @Override
    public int getDataTypeInt() {
        return 3;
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
        sb.append(">");
        XMLUtils xmlUtils = new XMLUtils();
        String text = this.getString();
        // Entities are converted before the text goes into CDATA; the exact mapping is defined by
        // XMLUtils.
        text = xmlUtils.convertEntities(text);
        // A null result is written as an empty CDATA section, so the element is always emitted;
        // "abc" becomes <![CDATA[abc]]>.
        sb.append("<![CDATA[" + (text != null ? text : "") + "]]>");
        sb.append(setXMLEndTag(attributeName));
        return sb.toString();
    }

}
