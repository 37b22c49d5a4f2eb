/*
 * Struts form that carries the portal tab number and the window id into the session-info filter
 * mask. The portal tab number stays -1 and the window id stays null until they are set.
 */
package valdator.roiwebui.editmasks.sessioninfoobject.actionforms;

import org.apache.struts.action.ActionForm;

public class SessionInfoFilterPrepareActionForm extends ActionForm {

	private int portalTabNumber = -1;

	private String windowId = null;

	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}

	public String getWindowId() {
		return windowId;
	}

	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}

}
