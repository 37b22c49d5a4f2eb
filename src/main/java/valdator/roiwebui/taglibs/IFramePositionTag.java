/*
 * JSP tag that prints a CSS position value: absolute when the User-Agent header contains MSIE,
 * otherwise fixed, including when the header is missing.
 */
package valdator.roiwebui.taglibs;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class IFramePositionTag extends TagSupport {

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

    try {
      String positionValue = "fixed";

      String userAgent = request.getHeader("User-Agent");

      // The match is case-sensitive and looks for the substring anywhere in the header.
      if (userAgent != null && userAgent.indexOf("MSIE") != -1)
        positionValue = "absolute";

      JspWriter out = pageContext.getOut();

      out.print(positionValue);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }

    return (SKIP_BODY);
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }
}
