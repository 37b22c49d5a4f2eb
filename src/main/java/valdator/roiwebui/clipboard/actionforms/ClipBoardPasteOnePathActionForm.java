package valdator.roiwebui.clipboard.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Pastes the first folder of the clipboard as one path into a field.
 */
public class ClipBoardPasteOnePathActionForm extends ActionForm {

	private boolean showFullPath = false;
	private String objectId = null;
	private String name = null;
	private String displayPath = null;

	/**
	 * @return Returns the showFullPath.
	 */
	public boolean getShowFullPath() {
		return showFullPath;
	}

	/**
	 * @param showFullPath The showFullPath to set.
	 */
	public void setShowFullPath(boolean showFullPath) {
		this.showFullPath = showFullPath;
	}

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
	 * @return Returns the displayPath.
	 */
	public String getDisplayPath() {
		return displayPath;
	}

	/**
	 * @param displayPath The displayPath to set.
	 */
	public void setDisplayPath(String displayPath) {
		this.displayPath = displayPath;
	}
}
