/*
 * Turns a portal menu entry into a list entry. After the default filling, the entry's parameters
 * may supply an icon, the parameter identifier is copied to the entry bean, and the display name
 * is looked up as localized text for the entry's text key.
 */
package valdator.roiwebui.list.displaycontroller;

import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryClientBean;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class PortalMenuEntryListDisplayController extends DefaultDisplayController {
	// ---------------------------------------------------------------
	// --- public methods
	// ---------------------------------------------------------------
	public void fillEntryBean(WebContext webContext, ListEntryBean entryBean)
		throws Exception {
		super.fillEntryBean(webContext, entryBean);
		PortalMenuEntryClientBean pmec = (PortalMenuEntryClientBean) entryBean.getObject();
		// setze das Icon...
		String[] paramNames = pmec.getParameterNames();
		// Parameter names and values are parallel arrays. The value at the index of the first name
		// equal to IconImage, in any letter case, becomes a file name under icons/small/. For
		// example, a value home.gif at index 2 gives icons/small/home.gif. Without such a name the
		// inherited symbol stays.
		if (paramNames != null) {
			int len = paramNames.length;
			for (int i = 0; i < len; i++) {
				if (paramNames[i].equalsIgnoreCase("IconImage")) {
					listEntryBean.setSymbol("icons/small/" + pmec.getParameterValues()[i]);
					break;
				}
			}
		}
		PortalMenuEntryClientBean portalObject = (PortalMenuEntryClientBean) listEntryBean.getObject();
		PortalMenuEntryEntryBean portalEntryBean = (PortalMenuEntryEntryBean) listEntryBean;
		portalEntryBean.setParameterIdentifier(pmec.getParameterIdentifier());
		fillName();
	} // fillEntryBean

	/**
	 * Any exception from the casts or the text lookup sets the display name to Error instead of
	 * leaving fillEntryBean.
	 */
	public synchronized void fillName() {
		PortalMenuEntryEntryBean portalEntryBean = (PortalMenuEntryEntryBean) listEntryBean;
		try {
			PortalMenuEntryClientBean portalObject = (PortalMenuEntryClientBean) listEntryBean.getObject();
			WebResourcesProperties wrp = WebResourcesProperties.getInstance();
			String displayName = wrp.getText(listEntryBean.getWebContext().getLocale(), portalObject.getTextKey());
			portalEntryBean.setDisplayName(displayName);
		} catch (Exception exception) {
			portalEntryBean.setDisplayName("Error");
		}
	} // fillName
} // PortalMenuEntryListDisplayController
