/*
 * JSP tag that prints HTML option elements for a list kept in the MetaDb, which it reaches through
 * the session's controller. The option values come from the key plus /ListValues and the display
 * texts from the key plus /ListTexts, paired by index. A failure is printed to stderr and writing
 * stops, so part of the list may already be on the page.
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

public class DrawMetaDbOtionListTag extends TagSupport {

  private String drawMetaDbOptionList = null;

  public int doEndTag() throws JspException {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

    try {
      WebResourcesProperties wrp = WebResourcesProperties.getInstance();
      WebContext webContext = WebContext.getInstance(request);
      SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);

      JspWriter out = pageContext.getOut();

      MetaDb metaDb = sessionController.getMetaDbInstance();

      // Example: a drawMetaDbOptionList of "Lists/Colors" reads "Lists/Colors/ListValues" here and
      // "Lists/Colors/ListTexts" below.
      String[] listValues = metaDb.getSimplePropertyValue(drawMetaDbOptionList + "/ListValues");

      String[] listTexts = metaDb.getSimplePropertyValue(drawMetaDbOptionList + "/ListTexts");

      // The loop length comes from the values array, so a shorter texts array stops the output
      // early with an index error, which the catch then logs.
      int len = listValues.length;
      for (int i = 0; i < len; i++) {
        out.print("<option value=\"" + listValues[i] + "\">"
            + listTexts[i] + "</option>\n");
      }
    } catch (Throwable e) {
      e.printStackTrace(System.err);
    }

    return (SKIP_BODY);
  }

  public int doStartTag() throws JspException {
    return EVAL_PAGE;
  }

  public String getDrawMetaDbOptionList() {
    return drawMetaDbOptionList;
  }

  public void setDrawMetaDbOptionList(String drawMetaDbOptionList) {
    this.drawMetaDbOptionList = drawMetaDbOptionList;
  }

}
