/*
 * JSP tag that prints the first value stored in the MetaDb under metaDbKey, reaching the MetaDb
 * through the session's controller.
 */
package valdator.roiwebui.taglibs;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DrawMetaDbTag extends TagSupport {

  private String metaDbKey = null;

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {
      WebResourcesProperties wrp = WebResourcesProperties.getInstance();
      WebContext webContext = WebContext.getInstance(request);
      SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);

      JspWriter out = pageContext.getOut();

      MetaDb metaDb = sessionController.getMetaDbInstance();

      String s = "";

      // Any exception during the read, including an empty result array where index 0 is out of
      // bounds, makes the tag print the fixed text MetaDb Key not found instead.
      try
      {
        s = metaDb.getSimplePropertyValue(metaDbKey)[0];
      }
      catch (Exception e)
      {
        s="MetaDb Key not found";
      }

      out.print(s);

    } catch (Throwable e) {
      e.printStackTrace(System.err);
    }

    return (SKIP_BODY);
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

  public String getMetaDbKey() {
    return metaDbKey;
  }

  public void setMetaDbKey(String metaDbKey) {
    this.metaDbKey = metaDbKey;
  }

}
