package valdator.agceptit.dynawebservices.client.beans;

import valdator.webcomponents.webservices.beans.GenericResponseBean;

/**
 * Base of the responses of the dynamic web services; errorCode is 0 unless the service set one.
 */
public class DynaGenericResponseBean extends GenericResponseBean
{
    private int errorCode = 0;

    public int getErrorCode()
    {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }
}
