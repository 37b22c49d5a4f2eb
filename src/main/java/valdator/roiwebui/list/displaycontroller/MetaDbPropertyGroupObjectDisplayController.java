/*
 * Shows a property group as a list entry exactly like a folder: fillEntryBean adds nothing to the
 * folder controller's filling, so every shown field comes from that inherited code.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class MetaDbPropertyGroupObjectDisplayController extends FolderObjectDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
	} // fillEntryBean
} // MetaDbPropertyGroupObjectDisplayController
