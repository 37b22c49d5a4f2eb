/*
 * Fills a file row of a list: after the inherited fill it sets the name, then the size in
 * kilobytes, taken from the file object the entry bean holds.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roiwebui.list.entrybeans.FileObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class FileObjectDisplayController extends DefaultDisplayController {

   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      super.fillEntryBean(webContext, entryBean);
      FileObjectClientBean fileObject = (FileObjectClientBean) listEntryBean.getObject();
      FileObjectEntryBean fileEntryBean = (FileObjectEntryBean) listEntryBean;

      fillName();
      fillSize();
   }

   public synchronized void fillSize() {
      FileObjectEntryBean entryBean = (FileObjectEntryBean) listEntryBean;
      // A size of -1 marks it as not yet computed. The content size is divided by 1024 with
      // integer division, so 3000 gives 2 and anything under 1024 gives 0. A failure stores 0.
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
