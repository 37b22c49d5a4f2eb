/*
 * JSP tag that joins a prefix, a middle part and a suffix, then stores the result as a request
 * attribute under id instead of printing it. For each part, its literal value attribute takes
 * precedence; otherwise the bean or bean property named by the matching name and property
 * attributes is looked up. A missing prefix or suffix becomes empty, while a missing middle part
 * is appended as the text null.
 */
package valdator.roiwebui.taglibs;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class ConcatTag extends TagSupport {

  /**
   * This private field hides the id inherited from TagSupport; setId and doEndTag both use this
   * one.
   */
  private String id = null;
  private String name = null;
  private String property = null;
  private String value = null;

  private String preName = null;
  private String preProperty = null;
  private String preValue = null;

  private String postName = null;
  private String postProperty = null;
  private String postValue = null;

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {
      // A literal value set on the tag takes precedence over any lookup, and the same rule applies
      // to the pre and post parts below.
      String midVal = value;
      if (midVal == null)
        midVal = lookup(name, property);

      String preVal = preValue;
      if (preVal == null)
        preVal = lookup(preName, preProperty);

      String postVal = postValue;
      if (postVal == null)
        postVal = lookup(postName, postProperty);

      // Example: preVal "a", midVal "b" and postVal null give "ab"; preVal "a" with midVal null
      // gives "anull".
      String value = (preVal == null ? "" : preVal) + midVal + (postVal == null ? "" : postVal);

      // The result goes only into request scope, and nothing is written to the page.
      request.setAttribute(id, value);

    } catch (Exception e) {
      e.printStackTrace(System.err);
    }

    return (SKIP_BODY);
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

  /**
   * Searches request, then session, then page scope, and stops at the first non-null result. An
   * exception from any scope is swallowed, so a missing bean or property simply moves the search
   * to the next scope. With a property, the bean's property is read; without one, the bean itself
   * is used. Returns the result's toString, or null when no scope yields anything.
   */
  private String lookup(String name, String property) {
    Object val = null;
    if (property != null) {
      try {
        val = RequestUtils.lookup(pageContext, name, property, "request");
      } catch (Exception e) {}
      try {
        if (val == null)
          val = RequestUtils.lookup(pageContext, name, property, "session");
      } catch (Exception e) {}
      try {
        if (val == null)
          val = RequestUtils.lookup(pageContext, name, property, "page");
      } catch (Exception e) {}
    } else {
      try {
        val = RequestUtils.lookup(pageContext, name, "request");
      } catch (Exception e) {}
      try {
        if (val == null)
          val = RequestUtils.lookup(pageContext, name, "session");
      } catch (Exception e) {}
      try {
        if (val == null)
          val = RequestUtils.lookup(pageContext, name, "page");
      } catch (Exception e) {}
    }
    String value = null;
    if (val != null)
      value = val.toString();
    return value;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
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

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getPreName() {
    return preName;
  }

  public void setPreName(String preName) {
    this.preName = preName;
  }

  public String getPreProperty() {
    return preProperty;
  }

  public void setPreProperty(String preProperty) {
    this.preProperty = preProperty;
  }

  public String getPreValue() {
    return preValue;
  }

  public void setPreValue(String preValue) {
    this.preValue = preValue;
  }

  public String getPostName() {
    return postName;
  }

  public void setPostName(String postName) {
    this.postName = postName;
  }

  public String getPostProperty() {
    return postProperty;
  }

  public void setPostProperty(String postProperty) {
    this.postProperty = postProperty;
  }

  public String getPostValue() {
    return postValue;
  }

  public void setPostValue(String postValue) {
    this.postValue = postValue;
  }

}
