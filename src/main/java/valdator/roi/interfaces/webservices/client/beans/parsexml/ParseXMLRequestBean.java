/*
 * A request that carries one XML string, innerXML, to the service for parsing; the field is null
 * until set and is not checked here.
 */
package valdator.roi.interfaces.webservices.client.beans.parsexml;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;

public class ParseXMLRequestBean extends BaseRequestBean
{
	private String innerXML = null;

	public ParseXMLRequestBean()
	{
	}

	public String getInnerXML() {
		return innerXML;
	}

	public void setInnerXML(String innerXML) {
		this.innerXML = innerXML;
	}
	
}
