package valdator.webcomponents.webservices.beans;

import java.io.Serializable;

/**
 * Base of every web-service response: the session id to use for the next call and, when the
 * service failed, an error key and a log text (both null on success).
 */
public class GenericResponseBean implements Serializable
{
    private String wsSessionId = null;
    private String errorKey = null;
    private String logError = null;

    public String getWsSessionId()
    {
        return this.wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }

    public String getErrorKey()
    {
        return this.errorKey;
    }

    public void setErrorKey(String errorKey)
    {
        this.errorKey = errorKey;
    }

    public String getLogError()
    {
        return this.logError;
    }

    public void setLogError(String logError)
    {
        this.logError = logError;
    }

    /**
     * True when the bean's type mapping is also to be deployed without the service's namespace.
     */
    public boolean addWithoutNameSpace()
    {
        return false;
    }
}
