package valdator.agceptit.dynawebservices.client.test.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Response of the test services: the request's value as the service changed it.
 */
public class TestResponseBean extends DynaGenericResponseBean
{
    private String responseValue = null;

    public String getResponseValue()
    {
        return this.responseValue;
    }

    public void setResponseValue(String responseValue)
    {
        this.responseValue = responseValue;
    }
}
