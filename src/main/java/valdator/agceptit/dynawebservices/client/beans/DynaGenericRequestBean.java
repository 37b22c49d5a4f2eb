package valdator.agceptit.dynawebservices.client.beans;

import valdator.webcomponents.webservices.beans.GenericRequestBean;

/**
 * Base of the requests to the dynamic web services. serviceMethod names the called method; the
 * provider runs "<serviceMethod>Impl" for it. DynaWebservicesCall sets it on every call.
 */
public class DynaGenericRequestBean extends GenericRequestBean
{
    private String serviceMethod = null;

    public String getServiceMethod()
    {
        return this.serviceMethod;
    }

    public void setServiceMethod(String serviceMethod)
    {
        this.serviceMethod = serviceMethod;
    }
}
