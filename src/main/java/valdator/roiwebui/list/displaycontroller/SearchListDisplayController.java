/*
 * Fills a search result entry through the default controller and then refills its name. Because
 * fillName is called on this object, a subclass that overrides it, as the mail search controller
 * does, gets its own version run here.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class SearchListDisplayController extends DefaultDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
		GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean.getObject();
		fillName();
	} // fillEntryBean
} // SearchListDisplayController
