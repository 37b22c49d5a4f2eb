/*
 * Fills a D4wForumEntryBean for a forum row in a list. fillEntryBean sets the icon, link,
 * attachment, relation and read flags directly. It then stores the entry bean in a field through
 * setEntryBean, and only after that calls the fill methods, which read that field. The fill
 * methods are synchronized on the controller because they share this field. The contribution count
 * and the description are loaded only while they still hold their unloaded markers, -1 and null.
 * Any failure leaves them at 0 or "".
 */
package valdator.desk4web.forum.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.entrybeans.D4wForumEntryBean;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AttachmentsRelationObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Display Controller to fill the EntryBean with attributes.<br>
 * <br>
 * This displayController overwrites default bahavior.<br>
 * <p/>
 */
public class D4wForumDisplayController extends DefaultDisplayController {

  /**
   * Set by setEntryBean and read by every fill method, so it must be set before any of them runs.
   */
  private D4wForumEntryBean listEntryBean = null;

  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
    // Stored in the inherited field, which fillAcl can then use.
    this.webContext = webContext;
    WebResourcesProperties wrp = WebResourcesProperties.getInstance();
    D4wForumEntryBean forumEntry = (D4wForumEntryBean) entryBean;
    D4wForumClientBean forumObject = (D4wForumClientBean) forumEntry.getObject();
    // set symbol
    String smallIcon = wrp.getSmallIcon(forumObject);
    entryBean.setSymbol(smallIcon);
    // set isLink
    try {
      // More than one parent marks the row as a link; a failure to read the parents is ignored and
      // the flag keeps its default.
      if (forumObject.getParents().length > 1) forumEntry.setIsLink(true);
    } catch (Exception e) {}  // ignore
    forumEntry.setHasAttachments(forumObject.hasAttachments());
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    // The row counts as related when the object has either an attachments relation or an
    // allocation relation.
    if (webUIHelper.hasRelation(forumObject, AttachmentsRelationObjectClientBean.CLASS_NAME)
            || webUIHelper.hasRelation(forumObject, AllocationRelationObjectClientBean.CLASS_NAME)) {
      forumEntry.setIsRelated(true);
    }
    // The read state is copied only for objects that implement ContentInterface.
    if (forumObject instanceof ContentInterface) forumEntry.setHasUserRead(forumObject.hasUserRead());

    // set entrybean
    setEntryBean(entryBean);
    // fill name
    fillName();
    // fill contributions
    fillContributionsCount();
    // fill descritpion
    fillDescription();
    // add acl
    fillAcl(entryBean);
  }

  /**
   * The cast throws unless the bean is a D4wForumEntryBean.
   */
  public void setEntryBean(ListEntryBean entryBean) {
    listEntryBean = (D4wForumEntryBean) entryBean;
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
   * loads the name / subject of the contribution.
   */
  public synchronized void fillName() {
    // Any failure, such as a non-forum object, sets an empty name rather than propagating.
    try {
      D4wForumClientBean forumObject = (D4wForumClientBean) listEntryBean.getObject();
      listEntryBean.setName(forumObject.getSubject());
    } catch (Exception e) {
      listEntryBean.setName("");
    }
  }

  /**
   * Loads count of the contributions
   */
  public synchronized void fillContributionsCount() {
    // -1 marks a count not yet loaded, so a repeated call keeps the first value.
    if (listEntryBean.getContributionsCount() == -1) {
      try {
        D4wForumClientBean forumObject = (D4wForumClientBean) listEntryBean.getObject();
        listEntryBean.setContributionsCount(forumObject.getMainObjectCount());
      } catch (Exception e) {
        listEntryBean.setContributionsCount(0);
      }
    }
  }

  /**
   * loads the description of the contribution.
   */
  public synchronized void fillDescription() {
    // A null description means not yet loaded. A forum with no description stores null again, so
    // it is fetched on every call.
    if (listEntryBean.getDescription() == null) {
      try {
        D4wForumClientBean forumObject = (D4wForumClientBean) listEntryBean.getObject();
        StringUtils stringUtils = new StringUtils();
        String description = forumObject.getDescription();
        // Escaping before the replacement keeps the inserted <br> tags as real markup.
        if (description != null) description = stringUtils.strReplace(escapeHtml(description), "\n", "<br>");
        listEntryBean.setDescription(description);
      } catch (Exception e) {
        listEntryBean.setDescription("");
      }

    }
  }

}
