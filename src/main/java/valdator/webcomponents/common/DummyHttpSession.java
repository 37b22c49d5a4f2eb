package valdator.webcomponents.common;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * A session that lives outside the servlet container: it only holds attributes. Single sign-on
 * keeps one in a global cache, so several container sessions can share the same login.
 */
public class DummyHttpSession implements HttpSession
{
    private static long nextId = 1;

    private Hashtable attributes = new Hashtable();

    private String id = null;

    private long creationTime = System.currentTimeMillis();

    private long lastAccessedTime = creationTime;

    private int maxInactiveInterval = -1;

    private boolean isInvalid = false;

    public DummyHttpSession()
    {
        synchronized (DummyHttpSession.class)
        {
            id = "DummySession_" + nextId++;
        }
    }

    public boolean getIsInvalid()
    {
        return isInvalid;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    public String getId()
    {
        return id;
    }

    public long getLastAccessedTime()
    {
        return lastAccessedTime;
    }

    public ServletContext getServletContext()
    {
        return null;
    }

    public void setMaxInactiveInterval(int interval)
    {
        maxInactiveInterval = interval;
    }

    public int getMaxInactiveInterval()
    {
        return maxInactiveInterval;
    }

    /**
     * @deprecated as in the servlet API
     */
    public HttpSessionContext getSessionContext()
    {
        return null;
    }

    public Object getAttribute(String name)
    {
        lastAccessedTime = System.currentTimeMillis();
        return attributes.get(name);
    }

    public Object getValue(String name)
    {
        return getAttribute(name);
    }

    public Enumeration getAttributeNames()
    {
        return attributes.keys();
    }

    public String[] getValueNames()
    {
        return (String[]) attributes.keySet().toArray(new String[0]);
    }

    /**
     * A null value removes the attribute, as in the servlet API.
     */
    public void setAttribute(String name, Object value)
    {
        lastAccessedTime = System.currentTimeMillis();
        if (value == null)
        {
            attributes.remove(name);
        }
        else
        {
            attributes.put(name, value);
        }
    }

    public void putValue(String name, Object value)
    {
        setAttribute(name, value);
    }

    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }

    public void removeValue(String name)
    {
        removeAttribute(name);
    }

    public void invalidate()
    {
        isInvalid = true;
        attributes.clear();
    }

    public boolean isNew()
    {
        return false;
    }
}
