package valdator.ngos.dynawebservices.client.beans.parsexml;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * parse of NgOSParseXmlService: the object list (XML) to create or change.
 */
public class ParseXMLRequestBean extends DynaGenericRequestBean
{
    private String innerXML = null;

    public String getInnerXML()
    {
        return this.innerXML;
    }

    public void setInnerXML(String innerXML)
    {
        this.innerXML = innerXML;
    }
}
