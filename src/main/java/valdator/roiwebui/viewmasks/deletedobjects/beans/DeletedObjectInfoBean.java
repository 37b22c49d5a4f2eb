package valdator.roiwebui.viewmasks.deletedobjects.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * One deleted object in the tree of deleted objects: who deleted it and when, its indent (spacer) and whether it is the top object of its delete operation (first).
 */
public class DeletedObjectInfoBean implements Serializable {

	private String objectId = null;
	private String name = null;
	private String icon = null;
	private String deleteUserName = null;
	private Date deleteDate = null;
	private String spacer = null;
	private boolean first = false;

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
	 * @return Returns the icon.
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon The icon to set.
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return Returns the deleteUserName.
	 */
	public String getDeleteUserName() {
		return deleteUserName;
	}

	/**
	 * @param deleteUserName The deleteUserName to set.
	 */
	public void setDeleteUserName(String deleteUserName) {
		this.deleteUserName = deleteUserName;
	}

	/**
	 * @return Returns the deleteDate.
	 */
	public Date getDeleteDate() {
		return deleteDate;
	}

	/**
	 * @param deleteDate The deleteDate to set.
	 */
	public void setDeleteDate(Date deleteDate) {
		this.deleteDate = deleteDate;
	}

	/**
	 * @return Returns the spacer.
	 */
	public String getSpacer() {
		return spacer;
	}

	/**
	 * @param spacer The spacer to set.
	 */
	public void setSpacer(String spacer) {
		this.spacer = spacer;
	}

	/**
	 * @return Returns the first.
	 */
	public boolean getFirst() {
		return first;
	}

	/**
	 * @param first The first to set.
	 */
	public void setFirst(boolean first) {
		this.first = first;
	}
}
