package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * BaseWindowActionForm
 */
public class BaseWindowActionForm extends ActionForm {

/**
 * The folder id starts as null and stays null until Struts or an action sets it.
 */
private String folderId = null;
/**
 * Stored as text with default "0", so forms extending this class start on tab "0" when the request
 * carries no tab parameter.
 */
private String portalTabNumber = "0";	

	/**
	 * @return Returns the folderId.
	 */
	public String getFolderId() {
		return folderId;
	}
	/**
	 * @param folderId The folderId to set.
	 */
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	/**
	 * @return Returns the portalTabNumber.
	 */
	public String getPortalTabNumber() {
		return portalTabNumber;
	}
	/**
	 * @param portalTabNumber The portalTabNumber to set.
	 */
	public void setPortalTabNumber(String portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}
}
