/*
 * Fills a folder row of a list with the inherited fields, then its name and description.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class FolderObjectDisplayController extends DefaultDisplayController {
   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      super.fillEntryBean(webContext, entryBean);
      fillName();
      fillDescription();
   }
}
