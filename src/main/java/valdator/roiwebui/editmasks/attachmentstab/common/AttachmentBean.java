package valdator.roiwebui.editmasks.attachmentstab.common;

import java.io.Serializable;

/**
 * One attachment of an object, as listed on the attachments tab.
 */
public class AttachmentBean implements Serializable {

	private String objectId = null;
	private String name = null;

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
}
