/*
 * Fills a list entry through the default controller and then refills its name and description with
 * the inherited fillName and fillDescription, whose logic this class leaves unchanged.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class ParameterAccessIdentifierListDisplayController extends DefaultDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
		fillName();
		fillDescription();
	} // fillEntryBean
} // ParameterAccessIdentifierListDisplayController
