package valdator.roiwebui.actionforms;

import java.util.Date;
import org.apache.struts.action.ActionForm;

/**
 * Info mask of the first of the selected objects.
 */
public class InfoActionForm extends ActionForm {

	private String objectIds = null;
	private String fileName = null;
	private String description = null;
	private String owner = null;
	private Date createDate = null;
	private String lastModifier = null;
	private Date lastModifyDate = null;

	/**
	 * @return Returns the objectIds.
	 */
	public String getObjectIds() {
		return objectIds;
	}

	/**
	 * @param objectIds The objectIds to set.
	 */
	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}

	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName The fileName to set.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the owner.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner The owner to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return Returns the createDate.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate The createDate to set.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return Returns the lastModifier.
	 */
	public String getLastModifier() {
		return lastModifier;
	}

	/**
	 * @param lastModifier The lastModifier to set.
	 */
	public void setLastModifier(String lastModifier) {
		this.lastModifier = lastModifier;
	}

	/**
	 * @return Returns the lastModifyDate.
	 */
	public Date getLastModifyDate() {
		return lastModifyDate;
	}

	/**
	 * @param lastModifyDate The lastModifyDate to set.
	 */
	public void setLastModifyDate(Date lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}
}
