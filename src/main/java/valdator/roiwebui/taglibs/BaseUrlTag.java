package valdator.roiwebui.taglibs;

import valdator.roiwebui.common.WebHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class BaseUrlTag extends TagSupport {

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {
      {
        boolean isSSL = false;
        String url = request.getRequestURL().toString();
        if (url.toLowerCase().startsWith("https:")) isSSL = true;
        WebHelper.getSession(request).setAttribute("IsSSL", "" + isSSL);

        String baseUrl = isSSL ? "https://" : "http://";
        baseUrl += request.getServerName();
        baseUrl += ":" + request.getServerPort();


        JspWriter out = pageContext.getOut();
        out.print(baseUrl);
      }

    } catch (Exception e) {
      // Errors are only logged: the page gets no output, and the session flag may be missing.
      e.printStackTrace(System.err);
    }

    return (SKIP_BODY);
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }
}
