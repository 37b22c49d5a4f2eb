package valdator.roiwebui.taglibs;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

/**
 * This taglib returns the name of the id of a tab
 */
public class WriteMaskTabNameTag extends TagSupport {

  /**
   * Writes "tab" followed by the TabInfoBean.tabNumber value from request, session or page scope.
   */
  public int doEndTag() throws JspException {

    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

    try {
      // get the tab number
      String name = "TabInfoBean"; // name of the bean
      String property = "tabNumber"; // property of the bean

      // get the bean values
      Object value = null;

      try { // try to get bean from request scope
        value = RequestUtils.lookup(pageContext, name, property, "request");
      } catch (Exception e) {
      }

      try { // try to get bean from session scope
        if (value == null) value = RequestUtils.lookup(pageContext, name, property, "session");
      } catch (Exception e) {
      }

      try { // try to get bean from page scope
        if (value == null) value = RequestUtils.lookup(pageContext, name, property, "page");
      } catch (Exception e) {
      }

      // format the tab number with three digits
      DecimalFormat df = new DecimalFormat("000");
      // If no bean is found, value is null. The format call then throws, the exception is caught,
      // and nothing is written.
      String tabName = "tab"+df.format(value);

      // get a JspWriter
      JspWriter out = pageContext.getOut();
      // finally write the name of the tab
      out.print(tabName);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return SKIP_BODY;
  } // function doEndTag


  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

}
