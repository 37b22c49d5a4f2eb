package valdator.roiwebui.taglibs;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

/**
 *
 * This tag writes a variable from a bean to the output stream and
 * uses URLEncoder.encode(String, "ISO-8859-1") before writing
 * the String to the output stream.
 *
 * It encodes the string with ISO-8859-1 encoding, which might not
 * be your charset settings.
 */
public class WriteEncoded extends TagSupport {

  private String name = null;
  private String property = null;

  /**
   * Looks up name.property in request, session, then page scope, URL-encodes it as ISO-8859-1 and
   * writes it out.
   */
  public int doEndTag() throws JspException {

    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

    try {

      // get the bean values
      Object value = null;

      try { // try to get bean from request scope
        value = RequestUtils.lookup(pageContext, name, property, "request");
      }catch (Exception e) {}

      try { // try to get bean from session scope
        if (value == null) value = RequestUtils.lookup(pageContext, name, property, "session");
      }catch (Exception e) {}

      try { // try to get bean from page scope
        if (value == null) value = RequestUtils.lookup(pageContext, name, property, "page");
      }catch (Exception e) {}


      // If the bean could be loaded, encode its value.
      if (value != null) {
        // The value must be a String. Any other type throws ClassCastException, which is caught,
        // and nothing is written.
        String s = (String)value;
        // URLEncoder turns spaces into '+' and other reserved or non-ASCII bytes into %XX in
        // ISO-8859-1. For example, "a b" becomes "a+b".
        value = URLEncoder.encode(new String(s.getBytes("ISO-8859-1"), "ISO-8859-1"),"ISO-8859-1");
      }

      // get a JspWriter
      JspWriter out = pageContext.getOut();
      // finally write the encoded value
      out.print(value);
    }catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return SKIP_BODY;
  } // function doEndTag


  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

  /**
   * @return The name of the bean whose value is written.
   */
  public String getName() {
    return name;
  }

  /**
   * Set the name of the bean whose value is written.
   * @param name The name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the name of the property of the bean whose value is written
   */
  public String getProperty() {
    return property;
  }

  /**
   * Set the name of the property of the bean whose value is written.
   * @param property The property to set
   */
  public void setProperty(String property) {
    this.property = property;
  }
}
