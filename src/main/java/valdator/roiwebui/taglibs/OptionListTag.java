package valdator.roiwebui.taglibs;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ListInfoBean;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.taglibs.common.OptionListSortHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

/**
 * This taglib returns a list of OPTION elements to use in a SELECT element.
 * It returns a dropdown list.
 */
public class OptionListTag extends TagSupport {

  /**
   * Name of the option list passed to OptionListHelper; it selects which list is rendered.
   */
  private String name = null;
  private String defaultValue = null;
  private String defaultValueBean = null;
  private String defaultValueProperty = null;
  /**
   * Strategy and direction are handed unchanged to OptionListSortHelper.performSort; what each
   * value means is decided there.
   */
  private String sortMethod = "intern";
  private int sortDirection = 0;


  /**
   * Renders one option element per list entry and marks the entry whose value equals the default
   * as selected. Any exception is printed to System.err, and only the options written before it
   * stay in the page.
   */
  public int doEndTag() throws JspException {

    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {

      WebResourcesProperties wrp = WebResourcesProperties.getInstance();
      WebContext webContext = WebContext.getInstance(request);

      SessionController sessionController =
          (SessionController) WebSessionHelper.getSessionController(request);

      OptionListHelper optionListHelper = new OptionListHelper(sessionController);

      optionListHelper.setOptionListName(name);

      // get list
      ArrayList optionList = optionListHelper.getOptionList();

      String defVal = null; // the default value

      // look for a bean with the default value
      if (defaultValueProperty != null) {
        Object value = null;
        // look for bean in request
        try {
          // Scopes are tried in the order request, session, page, and the first non-null result
          // wins. A lookup that throws is ignored, so a missing bean in one scope falls through to
          // the next.
          value = RequestUtils.lookup(pageContext, defaultValueBean, defaultValueProperty, "request");
        } catch (Exception e) {
        }
        // look for bean in session
        try {
          if (value == null) value = RequestUtils.lookup(pageContext, defaultValueBean, defaultValueProperty, "session");
        } catch (Exception e) {
        }
        // look for bean in page
        try {
          if (value == null) value = RequestUtils.lookup(pageContext, defaultValueBean, defaultValueProperty, "page");
        } catch (Exception e) {
        }
        // toString is used, so a non-String property can still match an option value by its text
        // form.
        if (value != null)
          defVal = value.toString(); // get value
      }
      // if defVal is not set, use the optionListHelpers default value
      if (defVal == null)
        defVal = optionListHelper.getDefaultValue();

      // sort list
      OptionListSortHelper sortHelper = new OptionListSortHelper(webContext);
      // The list is sorted in place before output, so the options appear in sorted order.
      sortHelper.performSort(optionList, sortMethod, sortDirection);

      // get a JspWriter
      JspWriter out = pageContext.getOut();

      int len = optionList.size(); // length of option list
      String value = null;
      String text = null;

      for (int i = 0; i < len; i++) {

        value = ((ListInfoBean) optionList.get(i)).getValue();
        text = ((ListInfoBean) optionList.get(i)).getText();

        // print name
        out.print("<option value=\"" + value + "\"");
        // With no default at all, no option carries the selected attribute. With a default, every
        // entry whose value equals it is selected, including duplicates.
        if (defVal != null) {
          if (defVal.equals(value)) out.print(" selected=\"selected\"");
        }
        out.print(">\n");
        // Entry text is treated as a resource key and resolved for the request locale.
        out.print(wrp.getText(webContext.getLocale(), text) + "\n");
        out.print("</option>\n");
      }
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return SKIP_BODY;
  }


  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }


  /**
   * Returns the optionListName.
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the optionListName.
   * @param name the optionListName to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns the name of the bean storing the default value.
   * @return String
   */
  public String getDefaultValueBean() {
    return defaultValueBean;
  }

  /**
   * Returns the name of the property of the bean storing the default value.
   * @return String
   */
  public String getDefaultValueProperty() {
    return defaultValueProperty;
  }

  /**
   * Sets the name of the bean storing the default value.
   * @param defaultValueBean the defaultValue bean to set
   */
  public void setDefaultValueBean(String defaultValueBean) {
    this.defaultValueBean = defaultValueBean;
  }

  /**
   * Sets the property of the bean storing the default value.
   * @param defaultValueProperty the defaultValue property to set
   */
  public void setDefaultValueProperty(String defaultValueProperty) {
    this.defaultValueProperty = defaultValueProperty;
  }

  /**
   * Returns sortMethod.
   * @return String
   */
  public String getSortMethod() {
    return sortMethod;
  }

  /**
   * Sets sortMethod.
   * @param sortMethod the sortMethod to set
   */
  public void setSortMethod(String sortMethod) {
    this.sortMethod = sortMethod;
  }

  /**
   * Returns sortDirection.
   * @return int
   */
  public int getSortDirection() {
    return sortDirection;
  }

  /**
   * Sets sortDirection.
   * @param sortDirection the sortDirection to set
   */
  public void setSortDirection(int sortDirection) {
    this.sortDirection = sortDirection;
  }
}
