package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Asks whether a folder already holds an item of the given name; objectId names the object being renamed, if any.
 */
public class CheckFileExistanceActionForm extends ActionForm {

	private String objectId = null;
	private String folderId = null;
	private String name = null;
	private boolean isExistant = false;

	/**
	 * @return Returns the objectId.
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId The objectId to set.
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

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
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the isExistant.
	 */
	public boolean getIsExistant() {
		return isExistant;
	}

	/**
	 * @param isExistant The isExistant to set.
	 */
	public void setIsExistant(boolean isExistant) {
		this.isExistant = isExistant;
	}
}
