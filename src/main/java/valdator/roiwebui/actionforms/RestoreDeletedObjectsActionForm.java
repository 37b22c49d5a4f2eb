/*
 * Struts form bean carrying object ids, a folder id and two tab numbers; all four fields are
 * Strings and stay null until their setters run.
 */
package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * RestoreDeletedObjectsActionForm
 * 
 */

public class RestoreDeletedObjectsActionForm extends ActionForm {

	private String objectIds = null;

	private String folderId = null;

	/**
	 * Kept as a String with no parsing, so an absent tab number reads as null rather than a
	 * numeric default.
	 */
	private String portalTabNumber = null;
	
	/**
	 * Set independently of portalTabNumber; nothing here relates the two.
	 */
	private String parentTabNumber = null;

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

	public String getPortalTabNumber() {
		return portalTabNumber;
	}

	public void setPortalTabNumber(String portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}
	
	public String getParentTabNumber() {
		return parentTabNumber;
	}

	public void setParentTabNumber(String parentTabNumber) {
		this.parentTabNumber = parentTabNumber;
	}		
}
