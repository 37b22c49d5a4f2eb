/*
 * Fills a directory-group row: it runs the shared base fill, then the inherited name and
 * description fills, whose own checks prevent reloading.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class DirectoryGroupObjectDisplayController extends DefaultDisplayController {

    public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) throws Exception {
        super.fillEntryBean(webContext, listEntryBean);
        fillName();
        fillDescription();
    }
    
}
