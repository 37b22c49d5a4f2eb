package valdator.ngos.dynawebservices.client.beans.parsexml;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of parse: the values the object list returned.
 */
public class ParseXMLResponseBean extends DynaGenericResponseBean
{
    private String[] returnValues = null;

    public String[] getReturnValues()
    {
        return this.returnValues;
    }

    public void setReturnValues(String[] returnValues)
    {
        this.returnValues = returnValues;
    }
}
