/*
 * Fills a mail folder row of a list: after the inherited fill it takes the folder's configured
 * small icon, swaps in a fixed mail icon for four known folder names, and then fills the name.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class MailFolderObjectDisplayController extends DefaultDisplayController {
   
  /**
   * Calls the super class method and set standard mail folder icons.
   */
  public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)throws Exception
  {
     super.fillEntryBean(webContext, entryBean);
     WebResourcesProperties wrp = WebResourcesProperties.getInstance();
     GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
     // The configured icon is the default, kept for any folder whose name matches none of the four
     // below.
     String smallIcon = wrp.getSmallIcon(globalObject);
     
     // get mail roots name and if necessary set a icon with compatibility
     String name = globalObject.getName();
     // Names are matched exactly and case-sensitively, so "Drafts" must be capitalized while
     // "inbox", "outbox" and "sentbox" are lower case. A null name throws out of fillEntryBean
     // before any icon is set.
     if(name.equals("inbox")){
        smallIcon = "icons/small/mail_inbox_small.gif";
     }else if(name.equals("outbox")){
        smallIcon = "icons/small/mail_outbox_small.gif";
     }else if(name.equals("sentbox")){
        smallIcon = "icons/small/mail_sentbox_small.gif";
     }else if(name.equals("Drafts")){
        smallIcon = "icons/small/mail_drafts_small.gif";
     }
     
     listEntryBean.setSymbol(smallIcon);
     fillName();
  }
}
