/*
 * Shows a property bundle as a list entry exactly like a folder: fillEntryBean only delegates to
 * the folder controller, so every field the list shows comes from that inherited behaviour.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class MetaDbPropertyBundleObjectDisplayController extends FolderObjectDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
	} // fillEntryBean
} // MetaDbPropertyBundleObjectDisplayController
