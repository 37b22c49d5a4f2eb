package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * ExcludeFromEventAssistanceActionForm
 */
public class ExcludeFromEventAssistanceActionForm extends ActionForm {

	/**
	 * Object ids are kept as one unparsed string.
	 */
	private String objectIds = null;

	private String folderId = null;

	/**
	 * -1 is the default when no tab number is submitted.
	 */
	private int portalTabNumber = -1;

	/**
	 * @return the objectIds
	 */
	public String getObjectIds() {
		return this.objectIds;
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
		return this.folderId;
	}

	/**
	 * @param newFolderId
	 *            the folderId to set
	 */
	public void setFolderId(String newFolderId) {
		this.folderId = newFolderId;
	}

	/**
	 * @return the portalTabNumber
	 */
	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	/**
	 * @param portalTabNumber
	 *            the portalTabNumber to set
	 */
	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}

}
