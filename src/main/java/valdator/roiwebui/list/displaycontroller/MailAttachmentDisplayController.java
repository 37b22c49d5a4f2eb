/*
 * Fills a mail attachment row of a list with the inherited fields, its name and its size.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roiwebui.list.entrybeans.MailAttachmentEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class MailAttachmentDisplayController extends DefaultDisplayController {

   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      super.fillEntryBean(webContext, entryBean);
      fillName();
      fillSize();
   }

   public synchronized void fillSize() {
      MailAttachmentEntryBean entryBean = (MailAttachmentEntryBean) listEntryBean;
      // Computed only while the size is -1, as the attachment's content size divided by 1024 with
      // integer division, so 1500 gives 1. A failure stores 0.
      if (entryBean.getSize() == -1L) {
         try {
            FileObjectClientBean fileObject = (FileObjectClientBean) entryBean.getObject();
            entryBean.setSize(fileObject.getContentSize() / 1024L);
         } catch (Exception e) {
            entryBean.setSize(0L);
         }
      }
   }
}
