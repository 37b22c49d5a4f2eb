package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * CollectListItemsActionForm
 * 
 */
public class CollectListItemsActionForm extends ActionForm {

	/**
	 * Each id property is a single string holding possibly several ids. No format is enforced
	 * here.
	 */
	private String objectIds = null;

	private String folderIds = null;

	private String eaIds = null;
	
	/**
	 * Id of the collected item set. It stays null until it is supplied.
	 */
	private String collectItemsId = null;

	/**
	 * @return the objectIds
	 */
	public String getObjectIds() {
		return this.objectIds;
	}

	/**
	 * @param objectIds
	 *            the objectIds to set
	 */
	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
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
	 * @return the eaIds
	 */
	public String getEaIds() {
		return eaIds;
	}

	/**
	 * @param eaIds
	 *            the eaIds to set
	 */
	public void setEaIds(String eaIds) {
		this.eaIds = eaIds;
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
