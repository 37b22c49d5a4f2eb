package valdator.roiwebui.taglibs;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag takes the value of a parameter and sets it as an
 * attribute.
 */
public class ParameterToAttributeTag extends TagSupport {

  /**
   * Used both as the request parameter name and as the request attribute name.
   */
  private String parameterName = null;

  /**
   * Copies a request parameter into a request attribute of the same name.
   */
  public int doEndTag() throws JspException {

    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {

      // get the parameter value
      String value = null;
      // If the parameter is absent, value stays null. Setting a null attribute removes any
      // existing attribute of that name, as the servlet API defines.
      if (request.getParameter(parameterName) != null) {
        value = request.getParameter(parameterName).toString();
      }

      // now set the parameter value as an attribute
      request.setAttribute(parameterName, value);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return SKIP_BODY;
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }


  /**
   * Returns the parameterName.
   * @return String
   */
  public String getParameterName() {
    return parameterName;
  }

  /**
   * Sets the parameterName.
   * @param parameterName The parameterName to set
   */
  public void setParameterName(String parameterName) {
    this.parameterName = parameterName;
  }

}
