package valdator.roiwebui.taglibs;

import valdator.roi.ejb.client.beans.PropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.taglibs.common.PropertySortHelper;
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
 * This tag writes a list out of options from a specified property bundle.
 */
public class PropertyBundleTag extends TagSupport {

  /**
   * Name of the property bundle.
   */
  private String name = null;

  /**
   * The name of the bean from which to get the name of the property
   * to select by default.
   */
  private String defaultValueBean = null;
  /**
   * The name of the bean property holding the name of the property
   * to select by default.
   */
  private String defaultValueProperty = null;


  /**
   * Strategy for sorting the properties.
   */
  private String sortMethod = "intern";
  /**
   * Sort direction.
   */
  private int sortDirection = 0;


  /**
   * Renders one option per property in the bundle, selecting the one whose name equals the
   * default. The bundle, its default property and its properties must all be present. An exception
   * ends output early, and only the options written so far remain.
   */
  public int doEndTag() throws JspException {

    HttpServletRequest request =
        (HttpServletRequest) pageContext.getRequest();

    HttpServletResponse response =
        (HttpServletResponse) pageContext.getResponse();

    try {

      WebResourcesProperties wrp =
          WebResourcesProperties.getInstance();
      WebContext webContext =
          WebContext.getInstance(request);


      SessionController sessionController =
          (SessionController) WebSessionHelper.getSessionController(request);

      // get the bundle properties
      PropertyBundleObjectClientBean propertyBundle =
          sessionController.getPropertyBundleByName(name);


      String defaultValue = null; // the default value

      // look for a bean with the default value
      if (defaultValueProperty != null) {

        // Same lookup order as elsewhere: request, then session, then page. Exceptions are
        // swallowed, so absence in one scope falls through to the next.
        Object value = null;
        // look for bean in request
        try {
          value = RequestUtils.lookup(
              pageContext,
              defaultValueBean,
              defaultValueProperty,
              "request");
        } catch (Exception e) {}
        // look for bean in session
        try {
          if (value == null) {
            value = RequestUtils.lookup(
                pageContext,
                defaultValueBean,
                defaultValueProperty,
                "session");
          }
        } catch (Exception e) {}
        // look for bean in page
        try {
          if (value == null) {
            value = RequestUtils.lookup(
                pageContext,
                defaultValueBean,
                defaultValueProperty,
                "page");
          }
        } catch (Exception e) {}

        // Only a non-null bean value overrides the bundle default. An empty string still counts as
        // a value and wins.
        if (value != null) {
          defaultValue = value.toString(); // get value
        }
      }

      // This needs propertyBundle.getDefaultProperty() to be non-null. Otherwise the exception
      // skips all output.
      if (defaultValue == null) {
        // if the default value could not be retrieved from the bean
        // use the one specified in the bundle
        defaultValue = propertyBundle.getDefaultProperty().getName();
      }

      // get a JspWriter
      JspWriter out = pageContext.getOut();

      // get the properties
      PropertyObjectClientBean[] properties =
          propertyBundle.getAllProperties();

      // create an arraylist out of the properties
      ArrayList propertyList = new ArrayList();
      // length of property array
      int len = properties.length;
      // The array is copied into a list because the sort helper works on a list and sorts it in
      // place.
      for (int i = 0; i < len; i++) {
        propertyList.add(properties[i]);
      }

      // sort list
      PropertySortHelper sortHelper = new PropertySortHelper(webContext);

      sortHelper.performSort(propertyList, sortMethod, sortDirection);

      String value = null;
      String key = null;

      // Reuses the array length. This holds only as long as the sort keeps the element count
      // unchanged.
      for (int i = 0; i < len; i++) {

        value = ((PropertyObjectClientBean) propertyList.get(i)).getName();
        key = ((PropertyObjectClientBean) propertyList.get(i)).getPropertyTextkey();

        // print name
        out.print("<option value=\"" + value + "\"");
        if (defaultValue != null) {
          if (defaultValue.equals(value)) {
            out.print(" selected=\"selected\"");
          }
        }
        out.print(">\n");
        // The property text key is resolved for the request locale. The raw name goes into the
        // value attribute.
        out.print(wrp.getText(webContext.getLocale(), key) + "\n");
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
   * Returns the name of the property bundle.
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name of the property bundle.
   * @param name the name of the property bundle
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
