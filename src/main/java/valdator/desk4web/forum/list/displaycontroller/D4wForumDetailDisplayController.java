/*
 * Fills a D4wForumDetailEntryBean from the D4wForumClientBean it wraps, for a single forum
 * contribution shown in detail. It copies the subject and writer, and HTML-escapes the description
 * and body text, turning newlines into line breaks. It counts answers and resolves the parent: the
 * forum this entry answers, or else its first parent. It also sets file, link and attachment flags
 * and counts, and the small icon.
 */
package valdator.desk4web.forum.list.displaycontroller;

import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wAnswerRelationClientBean;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.entrybeans.D4wForumDetailEntryBean;
import valdator.roi.common.utils.JavaUtil;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.io.InputStream;

/**
 * Display Controller to fill the EntryBean with attributes.<br>
 * <br>
 * This displayController overwrites default bahavior.<br>
 * <p/>
 */

public class D4wForumDetailDisplayController extends DefaultDisplayController
{
  /**
   * fills the D4wForumDetailEntryBean with the actual attributes
   */

  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
      throws Exception
  {
    // The entry bean must hold a D4wForumClientBean, or these casts throw out of fillEntryBean.
    WebResourcesProperties wrp = WebResourcesProperties.getInstance();
    D4wForumDetailEntryBean forumEntry = (D4wForumDetailEntryBean) entryBean;
    D4wForumClientBean forumObject = (D4wForumClientBean) forumEntry.getObject();
    // set name
    String name = forumObject.getSubject();
    forumEntry.setName(name);
    // set description
    String description = forumObject.getDescription();
    StringUtils stringUtils = new StringUtils();
    // Escaping runs before the newline replacement, so the inserted <br> tags are kept while user
    // markup is neutralised; "a<b\nc" becomes "a&lt;b<br>c".
    if (description != null) description = stringUtils.strReplace(escapeHtml(description), "\n", "<br>");
    forumEntry.setDescription(description);
    // set text
    String text = null;
    // A null content stream leaves the text null; otherwise the whole stream is read into a string
    // and formatted like the description.
    InputStream is = forumObject.getContentStream();
    if (is != null) {
      text = stringUtils.streamToString(is);
      text = stringUtils.strReplace(escapeHtml(text), "\n", "<br>");
    }
    forumEntry.setText(text);
    // set user name
    RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
    forumEntry.setUserName(webUIHelper.getFullNameFromCreator(webContext, forumObject));
    // has answers
    D4wForumClientBean[] forumAnswers= forumObject.getAnswers();
    // A null answer array and an empty one both give hasAnswer false and a count of 0.
    forumEntry.setHasAnswer(forumAnswers != null && forumAnswers.length > 0);
    // number of answers
    forumEntry.setAnswerCount(forumAnswers != null ? forumAnswers.length : 0);
    // parent ID and parent name
    JavaUtil ju = new JavaUtil();
    // Objects on the leftward side of the answer relation are converted to a D4wForumClientBean
    // array; when there is one, this contribution answers it, and only the first is used.
    D4wForumClientBean[] forumClientBean = (D4wForumClientBean[]) ju.convertArray(
            forumObject.getLeftwardRelationObjects(D4wAnswerRelationClientBean.CLASS_NAME),
            D4wForumClientBean.class.getName()
                    );
    if (forumClientBean != null && forumClientBean.length != 0)
    {
      forumEntry.setParentId(""+ forumClientBean[0].getId());
      forumEntry.setParentName(forumClientBean[0].getDisplayName());
    } else {
      // With no answer relation, the parent id comes from the first element of getParents(), which
      // must be non-empty. The parent name is left unset.
      forumEntry.setParentId(""+ forumObject.getParents()[0].getId());
    }
    // file count and attachments
    if (forumObject.getFiles() != null && forumObject.getFiles().length != 0)
    {
      // Each of the three blocks only sets values and never clears them, so an empty list keeps
      // the entry bean's defaults. Any non-empty list also sets hasAttachments.
      forumEntry.setHasFile(true);
      forumEntry.setFileCount(forumObject.getFiles().length);
      forumEntry.setHasAttachments(true);
    }
    // link count and attachments
    if (forumObject.getLinks() != null && forumObject.getLinks().length != 0)
    {
      forumEntry.setHasLink(true);
      forumEntry.setLinkCount(forumObject.getLinks().length);
      forumEntry.setHasAttachments(true);
    }
    // attachment count and attachments
    if (forumObject.getAllAttachments() != null && forumObject.getAllAttachments().length != 0)
    {
      forumEntry.setHasAttachment(true);
      forumEntry.setAttachmentCount(forumObject.getAllAttachments().length);
      forumEntry.setHasAttachments(true);
    }
    // set symbol
    String smallIcon = wrp.getSmallIcon(forumObject);
    // Written through the ListEntryBean reference, which is the same object as forumEntry.
    entryBean.setSymbol(smallIcon);
  }

  /**
   * Empty: this controller works directly on the entry bean passed to fillEntryBean and keeps no
   * reference to it.
   */
  public void setEntryBean(ListEntryBean entryBean)
  {
  }

  /**
   * Escapes the five HTML special characters, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;;
   * null stays null.
   */
  private static String escapeHtml(String s)
  {
    if (s == null) return null;
    // The buffer starts at the input length and grows as the entity replacements lengthen the
    // output.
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
}
