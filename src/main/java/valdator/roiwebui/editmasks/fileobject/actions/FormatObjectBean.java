package valdator.roiwebui.editmasks.fileobject.actions;

import java.io.Serializable;

/**
 * One format (extension and mime type) offered in the format list of the file mask.
 */
public class FormatObjectBean implements Serializable {

	private String id = null;
	private String extension = null;
	private String mimeType = null;
	private boolean isSelected = false;

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the extension.
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension The extension to set.
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return Returns the mimeType.
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @param mimeType The mimeType to set.
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * @return Returns the isSelected.
	 */
	public boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected The isSelected to set.
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
