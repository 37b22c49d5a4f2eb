package valdator.webcomponents.common;

import java.io.Serializable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;

/**
 * Per session context of the web components: the locale of the user and the session the
 * components work on. One instance is kept in the session.
 */
public class WebContext implements Serializable
{
    private Locale locale = null;

    private transient HttpSession httpSession = null;

    public static WebContext getInstance(HttpServletRequest request)
    {
        HttpSession session = WebSessionHelper.getSession(request);
        WebContext webContext = (WebContext) session.getAttribute(WebContext.class.getName());
        if (webContext == null)
        {
            webContext = new WebContext();
            Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
            if (locale == null)
            {
                locale = request.getLocale();
            }
            webContext.setLocale(locale);
            webContext.setHttpSession(session);
            session.setAttribute(WebContext.class.getName(), webContext);
        }
        else if (webContext.getHttpSession() == null)
        {
            webContext.setHttpSession(session);
        }
        return webContext;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public HttpSession getHttpSession()
    {
        return httpSession;
    }

    public void setHttpSession(HttpSession httpSession)
    {
        this.httpSession = httpSession;
    }
}
