package valdator.webcomponents.webservices.beans;

import java.io.Serializable;

/**
 * Base of every web-service request: the client sends the session id it got back from an earlier
 * call (null at first); the server side attaches the session bean that the id stands for.
 */
public class GenericRequestBean implements Serializable
{
    private String wsSessionId = null;

    /**
     * Set by the server (GenericWebService.initWebService), never sent over the wire.
     */
    private transient WebServiceSessionBean wsSessionBean = null;

    public String getWsSessionId()
    {
        return this.wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }

    public WebServiceSessionBean getWsSessionBean()
    {
        return this.wsSessionBean;
    }

    public void setWsSessionBean(WebServiceSessionBean wsSessionBean)
    {
        this.wsSessionBean = wsSessionBean;
    }

    /**
     * True when the bean's type mapping is also to be deployed without the service's namespace.
     */
    public boolean addWithoutNameSpace()
    {
        return false;
    }
}
