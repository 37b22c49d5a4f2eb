package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * CheckUserAccessActionForm
 *
 */

public class CheckUserAccessActionForm extends ActionForm {

	/**
	 * Object ids are kept as one unparsed string. Splitting them is left to the caller.
	 */
	private String objectIds = null;

	private String folderId = null;
	
	/**
	 * -1 is the default when the request carries no tab number. Unlike BaseWindowActionForm, this
	 * form holds the tab number as an int.
	 */
	private int portalTabNumber = -1;

	/**
	 * @return the objectIds
	 */
	public String getObjectIds() {
		return objectIds;
	}

	/**
	 * @param newObjectIds
	 *            the objectIds to set
	 */
	public void setObjectIds(String newObjectIds) {
		this.objectIds = newObjectIds;
	}
	
	/**
	 * @return the folderId
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * @param newFolderId
	 *            the folderId to set
	 */
	public void setFolderId(String newFolderId) {
		this.folderId = newFolderId;
	}

	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}	
	
}
