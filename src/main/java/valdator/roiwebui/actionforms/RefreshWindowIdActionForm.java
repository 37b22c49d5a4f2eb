package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Names the window whose form is to be kept alive.
 */
public class RefreshWindowIdActionForm extends ActionForm {

	private String windowId = null;

	/**
	 * @return Returns the windowId.
	 */
	public String getWindowId() {
		return windowId;
	}

	/**
	 * @param windowId The windowId to set.
	 */
	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}
}
