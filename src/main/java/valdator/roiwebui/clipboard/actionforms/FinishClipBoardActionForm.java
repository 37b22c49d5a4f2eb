package valdator.roiwebui.clipboard.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Built directly by the clipboard actions and handed to the "finishClipBoard" forward as a request
 * attribute.
 */
public class FinishClipBoardActionForm extends ActionForm {

	private boolean reloadTab = false;
	/**
	 * The actions overwrite this with the incoming form's tab number, which may itself still be
	 * -1.
	 */
	private int portalTabNumber = -1;

	/**
	 * Returns the reloadTab.
	 * @return boolean
	 */
	public boolean isReloadTab() {
		return reloadTab;
	}

	/**
	 * Sets the reloadTab.
	 * @param reloadTab The reloadTab to set
	 */
	public void setReloadTab(boolean reloadTab) {
		this.reloadTab = reloadTab;
	}

	/**
	 * Returns the portalTabNumber.
	 * @return int
	 */
	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	/**
	 * Sets the portalTabNumber.
	 * @param portalTabNumber The portalTabNumber to set
	 */
	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}

}
