/*
 * Wraps a single java.util.Date as an attribute value with type code 1 named DATE. It renders the
 * date as an XML element: the date and time attributes use the yyyyMMdd and HHmmss patterns, and
 * the text is the combined yyyyMMddHHmmss stamp.
 */
package valdator.roi.ejb.common;

import java.text.SimpleDateFormat;

public class AttributeValueDate extends AttributeValueBasis {

    public AttributeValueDate(java.util.Date value) {
        // A null date becomes new Date(0), the epoch, so this constructor never stores null.
        this.attributeValue = (value == null ? new java.util.Date(0) : value);
    }

    @Override
    public String getDataType() {
        return ("DATE");
    }

    @Override
    public int getDataTypeInt() {
        return (1);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        // Builds the start tag with its format, date and time attributes, then closes it with '>'
        // before the text.
        sb.append(setXMLStartTag(attributeName)).append(setXMLDateFormat()).append(setDateValue("yyyyMMdd", getDate())).append(setTimeValue("HHmmss", getDate())).append(">");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sb.append("" + sdf.format(getDate()));
        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
