package valdator.roiwebui.editmasks.mailobject.beans;

import java.io.Serializable;

/**
 * One attachment offered with a mail being written (sent as mail, edited or forwarded).
 */
public class AttachmentEntryBean implements Serializable {

	private Long objectId = null;
	private String name = null;

	/**
	 * @return Returns the objectId.
	 */
	public Long getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId The objectId to set.
	 */
	public void setObjectId(Long objectId) {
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
