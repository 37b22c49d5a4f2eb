/*
 * Extends the generic event-assistance list controller for events whose global object is a forum
 * contribution. After the inherited fill, it adds the forum's HTML-escaped description, with
 * newlines as <br>, as the "description" attribute. It also sets the full name of the global
 * object's last modifier. The description is read through the inherited listEntryBean field.
 */
package valdator.desk4web.forum.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.list.displaycontroller.EventAssistanceListDisplayController;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * DisplayController for EventAssistanceD4wForum.
 * <p/>
 */
public class EventAssistanceListD4wForumDisplayController extends EventAssistanceListDisplayController {

  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    // The inherited fill runs first; the lines after it read the inherited listEntryBean field.
    super.fillEntryBean(webContext, entryBean);
    fillDescription();
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    // The listed object is an EventAssistanceBean; the forum object is its global object, not the
    // bean itself.
    EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
    ((EventAssistanceListEntryBean) entryBean).setLastModifier(webUIHelper.getFullNameFromLastModifier(webContext, eventBean.getGlobalObject()));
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
    EventAssistanceBean eventBean = (EventAssistanceBean) listEntryBean.getObject();
    GlobalObjectClientBean globalObject=null;
    try {
      // A failure leaves globalObject null. The later getDescription call then throws, and the
      // description becomes "".
      globalObject = eventBean.getGlobalObject();
    } catch (Exception e){
        //ok
    }

    EventAssistanceListEntryBean eventEntryBean = listEntryBean;
    // Only fills the attribute when none is set yet; a null result is stored as null and fetched
    // again on the next call.
    if (eventEntryBean.getAttribute("description") == null) {
      try {
        // A global object that is not a D4wForumClientBean throws here and also falls back to "".
        D4wForumClientBean forumObject = (D4wForumClientBean) globalObject;
        StringUtils stringUtils = new StringUtils();
        String description = forumObject.getDescription();
        if (description != null) description = stringUtils.strReplace(escapeHtml(description), "\n", "<br>");
        eventEntryBean.setAttribute("description", description);
      } catch (Exception e) {
        eventEntryBean.setAttribute("description", "");
      }
    }
  }

}
