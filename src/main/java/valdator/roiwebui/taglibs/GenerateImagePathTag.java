/*
 * JSP tag that prints an image URL under the context path's /imageservlet/ with a noCache query
 * parameter. The image name is the name attribute or, when property is set, the value of that bean
 * property found in request, session or page scope; an empty name falls back to defaultName. The
 * noCache value is the session's SessionId attribute or, when that is absent, the current time in
 * milliseconds.
 */
package valdator.roiwebui.taglibs;

import valdator.roiwebui.common.WebHelper;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class GenerateImagePathTag extends TagSupport {

  private String name = null;
  private String property = null;
  private String prefix = null;
  private String defaultName = null;

  public GenerateImagePathTag() {
  }

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {

      JspWriter out = pageContext.getOut();

      // While the session holds a SessionId the URL stays the same within that session; without
      // one, every render gets a new millisecond value.
      Object sessionId = WebHelper.getSession(request).getAttribute("SessionId");
      if (sessionId == null)
        sessionId = "" + (new Date()).getTime();

      // When property is set, name is used as a bean name, and a value found in any scope then
      // replaces it.
      if (property != null) {
        Object value = null;
        try {
          value = RequestUtils.lookup(pageContext, name, property, "request");
        } catch (Exception e) {}
        try {
          if (value == null) {
            value = RequestUtils.lookup(pageContext, name, property, "session");
          }
        } catch (Exception e) {}
        try {
          if (value == null) {
            value = RequestUtils.lookup(pageContext, name, property, "page");
          }
        } catch (Exception e) {}
        if (value != null) {
          // Overwrites the name field itself; if no scope yields a value, name keeps the bean name
          // from the tag, and that is what gets printed.
          name = value.toString();
        }
      }

      if (name == null || name.length() == 0)
        name = defaultName;


      // Like name, this writes back into the field, turning a null prefix into "".
      prefix = (prefix == null ? "" : prefix);

      // Example: context "/app", prefix "icons/", name "logo.gif" and SessionId "abc" give
      // /app/imageservlet/icons/logo.gif?noCache=abc; if both name and defaultName are null, the
      // text null appears in the path.
      String imagePath = request.getContextPath() + "/imageservlet/" + prefix
          + name + "?noCache=" + sessionId;
      out.print(imagePath);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }

    return (SKIP_BODY);
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getProperty() {
    return property;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public String getDefaultName() {
    return defaultName;
  }

  public void setDefaultName(String defaultName) {
    this.defaultName = defaultName;
  }

}
