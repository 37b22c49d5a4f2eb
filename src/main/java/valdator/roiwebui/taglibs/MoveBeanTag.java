/*
 * JSP tag that moves an object from the session into the request. It takes a key from the request
 * parameter or, failing that, the request attribute named by beanNameProperty, then reads the
 * session attribute under that key, removes it from the session, and stores it in request scope
 * under the tag's inherited id.
 */
package valdator.roiwebui.taglibs;

import valdator.roiwebui.common.WebHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MoveBeanTag extends TagSupport {

  private String beanNameProperty = null;

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {
      String uniqueId = null;

      // A request parameter takes precedence over a request attribute of the same name.
      if (request.getParameter(beanNameProperty) != null)
        uniqueId = request.getParameter(beanNameProperty).toString();
      else if (request.getAttribute(beanNameProperty) != null)
        uniqueId = request.getAttribute(beanNameProperty).toString();

      Object bean = WebHelper.getSession(request).getAttribute(
          uniqueId);

      // Removal makes the move one-shot: a second render with the same key finds nothing in the
      // session.
      WebHelper.getSession(request).removeAttribute(
          uniqueId);

      // A null bean, for example on a repeated key, leaves no attribute, because the servlet API
      // treats setting null as removing the attribute.
      request.setAttribute(id, bean);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }

    return (SKIP_BODY);
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

  public String getBeanNameProperty() {
    return beanNameProperty;
  }

  public void setBeanNameProperty(String beanNameProperty) {
    this.beanNameProperty = beanNameProperty;
  }

}
