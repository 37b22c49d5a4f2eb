/*
 * JSP tag that prints a single entry of a named option list. The current value comes from a bean
 * property looked up in request, session, then page scope; when none is found, the list's default
 * value is used. With translate set, the value is mapped to its text and then localised for the
 * request's locale, with an empty string when no translation exists. Errors are only printed to
 * stderr.
 */
package valdator.roiwebui.taglibs;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class OptionEntryTag extends TagSupport {

  private String name = null;
  private String valueBean = null;
  private String valueProperty = null;
  private boolean translate = false;

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {
      WebResourcesProperties wrp = WebResourcesProperties.getInstance();
      WebContext webContext = WebContext.getInstance(request);
      SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);

      // A new helper is built on every render, bound to the session's controller and to the option
      // list named by the tag.
      OptionListHelper optionListHelper = new OptionListHelper(sessionController);
      optionListHelper.setOptionListName(name);

      String val = null;
      // The lookup runs only when valueProperty is set; otherwise the value always falls back to
      // the list default.
      if (valueProperty != null) {
        Object value = null;
        try {
          value = RequestUtils.lookup(pageContext, valueBean, valueProperty, "request");
        } catch (Exception e) {}
        try {
          if (value == null) {
            value = RequestUtils.lookup(pageContext, valueBean, valueProperty, "session");
          }
        } catch (Exception e) {}
        try {
          if (value == null) {
            value = RequestUtils.lookup(pageContext, valueBean, valueProperty, "page");
          }
        } catch (Exception e) {}
        if (value != null) {
          val = value.toString();
        }
      }

      // Only a null value triggers the default, so an empty string from a bean is kept and printed
      // as is.
      if (val == null)
        val = optionListHelper.getDefaultValue();

      if (translate) {
        // The value is first mapped to the list entry's text, then that text is looked up in the
        // web resources for the request's locale.
        val = wrp.getText(webContext.getLocale(), optionListHelper.getTextByValue(val));
        if (val == null)
          val = "";
      }

      JspWriter out = pageContext.getOut();

      // Without translate, a null default is printed as the text null.
      out.print(val);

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

  public String getValueBean() {
    return valueBean;
  }

  public void setValueBean(String valueBean) {
    this.valueBean = valueBean;
  }

  public String getValueProperty() {
    return valueProperty;
  }

  public void setValueProperty(String valueProperty) {
    this.valueProperty = valueProperty;
  }

  public boolean getTranslate() {
    return translate;
  }

  public void setTranslate(boolean translate) {
    this.translate = translate;
  }

}
