package valdator.webcomponents.common;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * The session a single sign-on login works on: attributes are held in the shared
 * DummyHttpSession, and what is set here is kept in the container's own session as well (the
 * single sign-on login checks it there); everything the container decides (id, times, context)
 * comes from the container's session.
 */
public class CustomHttpSession implements HttpSession
{
    private DummyHttpSession sharedSession = null;

    private HttpSession containerSession = null;

    /**
     * True when the shared session was taken over from an earlier login, false when it was
     * created for this one.
     */
    private boolean isReused = false;

    public CustomHttpSession(DummyHttpSession sharedSession, HttpSession containerSession, boolean isReused)
    {
        this.sharedSession = sharedSession;
        this.containerSession = containerSession;
        this.isReused = isReused;
    }

    public long getCreationTime()
    {
        return containerSession.getCreationTime();
    }

    public String getId()
    {
        return containerSession.getId();
    }

    public long getLastAccessedTime()
    {
        return containerSession.getLastAccessedTime();
    }

    public ServletContext getServletContext()
    {
        return containerSession.getServletContext();
    }

    public void setMaxInactiveInterval(int interval)
    {
        containerSession.setMaxInactiveInterval(interval);
    }

    public int getMaxInactiveInterval()
    {
        return containerSession.getMaxInactiveInterval();
    }

    /**
     * @deprecated as in the servlet API
     */
    public HttpSessionContext getSessionContext()
    {
        return containerSession.getSessionContext();
    }

    public Object getAttribute(String name)
    {
        return sharedSession.getAttribute(name);
    }

    public Object getValue(String name)
    {
        return sharedSession.getAttribute(name);
    }

    public Enumeration getAttributeNames()
    {
        return sharedSession.getAttributeNames();
    }

    public String[] getValueNames()
    {
        return sharedSession.getValueNames();
    }

    public void setAttribute(String name, Object value)
    {
        sharedSession.setAttribute(name, value);
        containerSession.setAttribute(name, value);
    }

    public void putValue(String name, Object value)
    {
        setAttribute(name, value);
    }

    public void removeAttribute(String name)
    {
        sharedSession.removeAttribute(name);
        containerSession.removeAttribute(name);
    }

    public void removeValue(String name)
    {
        removeAttribute(name);
    }

    /**
     * Ends the shared login for every container session that uses it, and this container session.
     */
    public void invalidate()
    {
        sharedSession.invalidate();
        containerSession.invalidate();
    }

    public boolean isNew()
    {
        return !isReused && containerSession.isNew();
    }
}
