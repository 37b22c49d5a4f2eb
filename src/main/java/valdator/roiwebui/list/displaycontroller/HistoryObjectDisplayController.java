/*
 * Fills a history row of a list from the object the entry bean holds: the inherited fill first,
 * then the display name, owner, size and file flag, in that order.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.entrybeans.HistoryObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class HistoryObjectDisplayController extends DefaultDisplayController {

   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      super.fillEntryBean(webContext, entryBean);
      fillName();
      fillOwner();
      fillSize();
      fillIsFile();
   }

   /**
    * Overrides the inherited name fill and recomputes the name on every call through WebHelper's
    * display-name rule. A failure sets an empty name.
    */
   public synchronized void fillName() {
      try {
         GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
         WebHelper webHelper = new WebHelper();
         String name = webHelper.getObjectDisplayName(listEntryBean.getWebContext(), globalObject);
         listEntryBean.setName(name);
      } catch (Exception e) {
         listEntryBean.setName("");
      }
   }
   
   public synchronized void fillOwner() {
      HistoryObjectEntryBean entryBean = (HistoryObjectEntryBean) listEntryBean;
      // Fetched only while the owner is unset, as the full name from the owner's user profile. Any
      // failure, including a missing owner or profile, stores an empty string, so later calls skip
      // it.
      if (entryBean.getOwner() == null) {
         try {
            GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
            entryBean.setOwner(globalObject.getOwner().getInfoUserProfile().getFullName());
         } catch (Exception e) {
            entryBean.setOwner("");
         }
      }
   }
   
   public synchronized void fillSize() {
      HistoryObjectEntryBean entryBean = (HistoryObjectEntryBean) listEntryBean;
      // -1 means not yet computed. The content size is integer-divided by 1024, so 2048 becomes 2.
      // A failure stores 0, which also stops later retries.
      if (entryBean.getSize() == -1L) {
         try {
            FileObjectClientBean fileObject = (FileObjectClientBean) entryBean.getObject();
            entryBean.setSize(fileObject.getContentSize() / 1024L);
         } catch (Exception e) {
            entryBean.setSize(0L);
         }
      }
   }
   
   public synchronized void fillIsFile() {
      HistoryObjectEntryBean entryBean = (HistoryObjectEntryBean) listEntryBean;
         try {
            // Unlike the owner and size steps, this runs on every call and asks the object's
            // session controller whether the object counts as a file.
            GlobalObjectClientBean fileObject = (GlobalObjectClientBean) entryBean.getObject();
            entryBean.setIsFile(fileObject.getSessionController().isFile(fileObject));;
         } catch (Exception e) {
            entryBean.setSize(0L);
         }

   }

}
