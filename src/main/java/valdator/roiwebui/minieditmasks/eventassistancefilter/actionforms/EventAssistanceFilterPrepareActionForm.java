package valdator.roiwebui.minieditmasks.eventassistancefilter.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * ActionForm beans for preparation of the editmask
 *  
 */
public class EventAssistanceFilterPrepareActionForm extends ActionForm {

	/**
	 * Stays -1 when the request carries no tab number.
	 */
	private int portalTabNumber = -1;

	/**
	 * Never set by the prepare action, so the prepared form it builds always has a null window id.
	 */
	private String windowId = null;

	/**
	 * getPortalTabNumber
	 * 
	 * @return Returns the portalTabNumber.
	 */
	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	/**
	 * setPortalTabNumber
	 * 
	 * @param portalTabNumber
	 *            The portalTabNumber to set.
	 */
	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}

	/**
	 * getWindowId
	 * @return Returns the windowId.
	 */
	public String getWindowId() {
		return this.windowId;
	}
	
	/**
	 * setWindowId
	 * @param windowId The windowId to set.
	 */
	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}

      
}
