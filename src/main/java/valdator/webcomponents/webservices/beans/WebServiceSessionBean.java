package valdator.webcomponents.webservices.beans;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Server-side state of one web-service session, kept in the "WebServiceSessions" cache under its
 * id; services keep their objects in it by name (for instance "SessionController").
 */
public class WebServiceSessionBean implements Serializable
{
    private String wsSessionId = null;
    private Hashtable attributes = new Hashtable();

    public String getWsSessionId()
    {
        return this.wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }

    public Object getAttribute(String name)
    {
        return this.attributes.get(name);
    }

    /**
     * A null value removes the attribute.
     */
    public void setAttribute(String name, Object value)
    {
        if (value == null)
            this.attributes.remove(name);
        else
            this.attributes.put(name, value);
    }
}
