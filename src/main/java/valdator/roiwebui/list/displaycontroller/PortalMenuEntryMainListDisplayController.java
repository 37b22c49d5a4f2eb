/*
 * Fills a list entry for a main portal menu entry. The default controller fills the common fields,
 * then the display name is set to the localized text for the entry's text key in the web context's
 * locale.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryMainEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class PortalMenuEntryMainListDisplayController extends DefaultDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
		PortalMenuEntryMainClientBean portalObject = (PortalMenuEntryMainClientBean) listEntryBean.getObject();
		PortalMenuEntryMainEntryBean portalEntryBean = (PortalMenuEntryMainEntryBean) listEntryBean;
		fillName();
	} // fillEntryBean

	/**
	 * Any exception from the casts, the locale lookup or the text lookup sets the display name to
	 * Error instead of propagating.
	 */
	public synchronized void fillName() {
		PortalMenuEntryMainEntryBean portalEntryBean = (PortalMenuEntryMainEntryBean) listEntryBean;
		try {
			PortalMenuEntryMainClientBean portalObject = (PortalMenuEntryMainClientBean) listEntryBean.getObject();
			WebResourcesProperties wrp = WebResourcesProperties.getInstance();
			String displayName = wrp.getText(listEntryBean.getWebContext().getLocale(), portalObject.getTextKey());
			portalEntryBean.setDisplayName(displayName);
		} catch (Exception exception) {
			portalEntryBean.setDisplayName("Error");
		}
	} // fillName
} // PortalMenuEntryMainListDisplayController
