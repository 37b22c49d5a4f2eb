package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * RestoreHistoryObjectActionForm
 * 
 */
public class RestoreHistoryObjectActionForm extends ActionForm {

	/**
	 * The single and the plural id properties are independent here. Unlike HtmlViewActionForm,
	 * setting one does not update the other.
	 */
	private String objectId = null;

	private String objectIds = null;

	private String folderId = null;
	
	/**
	 * Folder ids are kept as one unparsed string, separate from folderId.
	 */
	private String folderIds = null;

	/**
	 * -1 is the default when no tab number is submitted.
	 */
	private int portalTabNumber = -1;
	
	/**
	 * Id of the collected item set, null unless supplied.
	 */
	private String collectItemsId = null;

	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return this.objectId;
	}

	/**
	 * @param newObjectId
	 *            the objectId to set
	 */
	public void setObjectId(String newObjectId) {
		this.objectId = newObjectId;
	}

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
	
	/**
	 * @return the folderIds
	 */
	public String getFolderIds() {
		return folderIds;
	}

	/**
	 * @param folderIds
	 *            the folderIds to set
	 */
	public void setFolderIds(String folderIds) {
		this.folderIds = folderIds;
	}

	/**
	 * @return the collect items id
	 */
	public String getCollectItemsId() {
		return collectItemsId;
	}

	/**
	 * @param collectItemsId
	 *            the collectItemsId to set
	 */
	public void setCollectItemsId(String collectItemsId) {
		this.collectItemsId = collectItemsId;
	}

}
