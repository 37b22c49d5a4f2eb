/*
 * The reply that goes with the XML parse request, holding the returned values as a string array.
 * The array is stored as given and stays null until set.
 */
package valdator.roi.interfaces.webservices.client.beans.parsexml;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class ParseXMLResponseBean extends BaseResponseBean
{
	private String[] returnValues = null;

	public ParseXMLResponseBean()
	{
	}

	public String[] getReturnValues() {
		return returnValues;
	}

	public void setReturnValues(String[] returnValues) {
		this.returnValues = returnValues;
	}

}
