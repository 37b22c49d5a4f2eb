/*
 * Stands in for an HttpServletRequest, taking the body and its length from a supplied stream and
 * size. Almost every other call passes straight to the wrapped request. CustomRPCRouterServlet
 * builds it from the rewritten SOAP body and that body's byte count, then hands it to the
 * inherited doPost. getInputStream and getReader read from the same stream, so bytes consumed
 * through one are gone for the other. Local address, local name, local port and remote port are
 * answered here with null or 0 and are not taken from the wrapped request.
 */
package valdator.agceptit.dynawebservices.server.soap.servlets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CustomSoapHttpServletRequest implements HttpServletRequest {

  /**
   * The original container request, which answers headers, session, parameters and attributes.
   */
  private HttpServletRequest wrappedServlet = null;

  /**
   * The replacement body. It is returned as is, so it must already sit at its start when handed
   * in.
   */
  private ServletInputStream myInputStream = null;
  /**
   * Byte length of the replacement body, reported in place of the original Content-Length header.
   */
  private long               contentSize = 0;

  /**
   * Nothing is copied. Later changes on the wrapped request, such as new attributes, show through
   * this object.
   */
  public CustomSoapHttpServletRequest(
    HttpServletRequest wrappedServlet,
    ServletInputStream myInputStream,
    long contentLength)
  {
    this.wrappedServlet = wrappedServlet;
    this.myInputStream = myInputStream;
    this.contentSize = contentLength;
  }

  public Object getAttribute(String name)
  {
    return wrappedServlet.getAttribute(name);
  }

  public Enumeration  getAttributeNames()
  {
    return wrappedServlet.getAttributeNames();
  }

  public String  getAuthType()
  {
    return wrappedServlet.getAuthType();
  }

  public String  getCharacterEncoding()
  {
    return wrappedServlet.getCharacterEncoding();
  }

  public int  getContentLength()
  {
    // The long is narrowed to int. A size above Integer.MAX_VALUE wraps around, for example
    // 2147483648 becomes -2147483648.
    return (int) contentSize;
  }

  public String  getContentType()
  {
    return wrappedServlet.getContentType();
  }

  public String  getContextPath()
  {
    return wrappedServlet.getContextPath();
  }

  public Cookie[]  getCookies()
  {
    return wrappedServlet.getCookies();
  }

  public long  getDateHeader(String name)
  {
    return wrappedServlet.getDateHeader(name);
  }

  public String  getHeader(String name)
  {
    return wrappedServlet.getHeader(name);
  }

  public Enumeration  getHeaderNames()
  {
    return wrappedServlet.getHeaderNames();
  }

  public Enumeration  getHeaders(String name)
  {
    return wrappedServlet.getHeaders(name);
  }

  /**
   * Returns the same stream object on every call, not a fresh copy of the body.
   */
  public ServletInputStream  getInputStream() throws IOException
  {
    return myInputStream;
  }

  public int  getIntHeader(String name)
  {
    return wrappedServlet.getIntHeader(name);
  }

  /**
   * Not forwarded, so callers get null whatever the wrapped request would report.
   */
  public String  getLocalAddr()
  {
    return null;
  }

  public String  getLocalName()
  {
    return null;
  }

  /**
   * Not forwarded; always 0.
   */
  public int  getLocalPort()
  {
    return 0;
  }

  public Locale  getLocale()
  {
    return wrappedServlet.getLocale();
  }

  public Enumeration  getLocales()
  {
    return wrappedServlet.getLocales();
  }

  public String  getMethod()
  {
    return wrappedServlet.getMethod();
  }

  public String  getParameter(String name)
  {
    return wrappedServlet.getParameter(name);
  }

  public Map  getParameterMap()
  {
    return wrappedServlet.getParameterMap();
  }

  public Enumeration  getParameterNames()
  {
    return wrappedServlet.getParameterNames();
  }

  public String[]  getParameterValues(String name)
  {
    return wrappedServlet.getParameterValues(name);
  }

  public String  getPathInfo()
  {
    return wrappedServlet.getPathInfo();
  }

  public String  getPathTranslated()
  {
    return wrappedServlet.getPathTranslated();
  }

  public String  getProtocol()
  {
    return wrappedServlet.getProtocol();
  }

  public String  getQueryString()
  {
    return wrappedServlet.getQueryString();
  }

  /**
   * A new reader is built on each call, using the platform default charset and not the value of
   * getCharacterEncoding. Two readers from separate calls share and split the one stream.
   */
  public BufferedReader  getReader() throws IOException
  {
    return new BufferedReader(new InputStreamReader(myInputStream));
  }

  public String  getRealPath(String path)
  {
    return wrappedServlet.getRealPath(path);
  }

  public String  getRemoteAddr()
  {
    return wrappedServlet.getRemoteAddr();
  }

  public String  getRemoteHost()
  {
    return wrappedServlet.getRemoteHost();
  }

  /**
   * Not forwarded; always 0, even though getRemoteAddr and getRemoteHost still come from the
   * wrapped request.
   */
  public int  getRemotePort()
  {
    return 0;
  }

  public String  getRemoteUser()
  {
    return wrappedServlet.getRemoteUser();
  }

  public RequestDispatcher  getRequestDispatcher(String path)
  {
    return wrappedServlet.getRequestDispatcher(path);
  }

  public String  getRequestURI()
  {
    return wrappedServlet.getRequestURI();
  }

  public StringBuffer  getRequestURL()
  {
    return wrappedServlet.getRequestURL();
  }

  public String  getRequestedSessionId()
  {
    return wrappedServlet.getRequestedSessionId();
  }

  public String  getScheme()
  {
    return wrappedServlet.getScheme();
  }

  public String  getServerName()
  {
    return wrappedServlet.getServerName();
  }

  public int  getServerPort()
  {
    return wrappedServlet.getServerPort();
  }

  public String  getServletPath()
  {
    return wrappedServlet.getServletPath();
  }

  public HttpSession  getSession()
  {
    return wrappedServlet.getSession();
  }

  public HttpSession  getSession(boolean create)
  {
    return wrappedServlet.getSession(create);
  }

  public Principal  getUserPrincipal()
  {
    return wrappedServlet.getUserPrincipal();
  }

  public boolean  isRequestedSessionIdFromCookie()
  {
    return wrappedServlet.isRequestedSessionIdFromCookie();
  }

  public boolean  isRequestedSessionIdFromURL()
  {
    return wrappedServlet.isRequestedSessionIdFromURL();
  }

  public boolean  isRequestedSessionIdFromUrl()
  {
    return wrappedServlet.isRequestedSessionIdFromUrl();
  }

  public boolean  isRequestedSessionIdValid()
  {
    return wrappedServlet.isRequestedSessionIdValid();
  }

  public boolean  isSecure()
  {
    return wrappedServlet.isSecure();
  }

  public boolean  isUserInRole(String role)
  {
    return wrappedServlet.isUserInRole(role);
  }

  public void removeAttribute(String name)
  {
    wrappedServlet.removeAttribute(name);
  }

  /**
   * Attributes are stored on the wrapped request, so the original request and this one see the
   * same set.
   */
  public void setAttribute(String name, Object value)
  {
    wrappedServlet.setAttribute(name, value);
  }

  public void setCharacterEncoding(String encoding)
      throws UnsupportedEncodingException
  {
    wrappedServlet.setCharacterEncoding(encoding);
  }

}
