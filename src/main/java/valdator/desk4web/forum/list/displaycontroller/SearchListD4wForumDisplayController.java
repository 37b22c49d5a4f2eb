/*
 * Adds the forum description to search result rows after the inherited search-list fill. The
 * description is stored HTML-escaped, with newlines as <br>, under the entry bean's "description"
 * attribute.
 */
package valdator.desk4web.forum.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.displaycontroller.SearchListDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * DisplayController for SearchListForum.
 * <p/>
 */
public class SearchListD4wForumDisplayController extends SearchListDisplayController {

  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    // The inherited fill runs first; fillDescription then reads the inherited listEntryBean field.
    super.fillEntryBean(webContext, entryBean);
    fillDescription();
  }

  private static String escapeHtml(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }


  /**
   * loads the description
   */
  public synchronized void fillDescription() {
    GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
    // The attribute is loaded only when absent. A forum without a description stores null, so the
    // lookup repeats on later calls.
    if (listEntryBean.getAttribute("description") == null) {
      try {
        // A search hit that is not a forum fails this cast, and the catch stores "" instead.
        D4wForumClientBean forumObject = (D4wForumClientBean) globalObject;
        StringUtils stringUtils = new StringUtils();
        String description = forumObject.getDescription();
        if (description != null) description = stringUtils.strReplace(escapeHtml(description), "\n", "<br>");
        listEntryBean.setAttribute("description", description);
      } catch (Exception e) {
        listEntryBean.setAttribute("description", "");
      }
    }
  }

}
