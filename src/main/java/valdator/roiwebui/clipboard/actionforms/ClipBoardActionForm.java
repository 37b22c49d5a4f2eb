package valdator.roiwebui.clipboard.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Struts form for the clipboard copy, clone and role actions; objectIds and folderIds hold
 * comma-separated numeric ids.
 */
public class ClipBoardActionForm extends ActionForm {

	private String objectIds = null;
	/**
	 * "-1" switches the actions to per-object folders read from folderIds; any other value must
	 * parse as a single long id.
	 */
	private String folderId = null;
	private String folderIds = null;
	/**
	 * -1 stays in place when the request carries no tab number; the actions copy it unchanged into
	 * FinishClipBoardActionForm.
	 */
	private int portalTabNumber = -1;
	private boolean ask = true;
	private String collectItemsId = null;
	/**
	 * Kept as a String, unlike ask, so it holds whatever text the request sends.
	 */
	private String askChecked = "false";
	
	public ClipBoardActionForm() {
		super();
	}

	/**
	 * Returns the objectIds.
	 * 
	 * @return String
	 */
	public String getObjectIds() {
		return objectIds;
	}

	/**
	 * Sets the objectIds.
	 * 
	 * @param newObjectIds
	 *            The objectIds to set
	 */
	public void setObjectIds(String newObjectIds) {
		this.objectIds = newObjectIds;
	}

	/**
	 * Returns the folderId.
	 * 
	 * @return String
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * Sets the folderId.
	 * 
	 * @param newFolderId
	 *            The folderId to set
	 */
	public void setFolderId(String newFolderId) {
		this.folderId = newFolderId;
	}

	/**
	 * Returns the portalTabNumber.
	 * 
	 * @return int
	 */
	public int getPortalTabNumber() {
		return portalTabNumber;
	}

	/**
	 * Sets the portalTabNumber.
	 * 
	 * @param portalTabNumber
	 *            The portalTabNumber to set
	 */
	public void setPortalTabNumber(int portalTabNumber) {
		this.portalTabNumber = portalTabNumber;
	}	

	/**
	 * Returns the ask flag.
	 * 
	 * @return boolean
	 */
	public boolean isAsk() {
		return ask;
	}

	/**
	 * Sets the ask flag.
	 * 
	 * @param ask
	 *            The ask flag to set
	 */
	public void setAsk(boolean ask) {
		this.ask = ask;
	}
	
	// list of folderIds
	public String getFolderIds() {
		return folderIds;
	}

	public void setFolderIds(String folderIds) {
		this.folderIds = folderIds;
	}

	public String getCollectItemsId() {
		return collectItemsId;
	}

	public void setCollectItemsId(String collectItemsId) {
		this.collectItemsId = collectItemsId;
	}

	public String getAskChecked() {
		return askChecked;
	}

	public void setAskChecked(String askChecked) {
		this.askChecked = askChecked;
	}
	
}
