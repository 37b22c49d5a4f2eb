package valdator.webcomponents.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Gives the web components the session they work on. A session that carries an "embeddedSession"
 * (the shared session of a single sign-on login) is replaced by that embedded session, so all
 * attributes of the login live there.
 */
public class WebSessionHelper
{
    public static final String EMBEDDED_SESSION = "embeddedSession";

    public static final String SESSION_CONTROLLER = "sessionController";

    public static HttpSession getSession(HttpServletRequest request)
    {
        HttpSession session = request.getSession();
        Object embedded = session.getAttribute(EMBEDDED_SESSION);
        if (embedded instanceof HttpSession)
        {
            return (HttpSession) embedded;
        }
        return session;
    }

    public static Object getSessionController(HttpServletRequest request)
    {
        return getSessionController(getSession(request));
    }

    public static Object getSessionController(HttpSession session)
    {
        return session.getAttribute(SESSION_CONTROLLER);
    }

    public static void setSessionController(HttpServletRequest request, Object sessionController)
    {
        getSession(request).setAttribute(SESSION_CONTROLLER, sessionController);
    }
}
