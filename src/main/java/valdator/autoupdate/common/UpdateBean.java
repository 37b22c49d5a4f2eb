package valdator.autoupdate.common;

import java.util.Date;

/**
 * Bean to store all parsed XML information.<br>
 * 
 */
public class UpdateBean {

	/**
	 * Each field stays null unless the matching element appears in the update XML.
	 */
	private String module = null;

	private String version = null;

	private String updateToVersion = null;

	/**
	 * Parsed from the UpdateDate element; the UpdateComparator sorts by this value.
	 */
	private Date updateDate = null;

	private String updateClass = null;

	private String description = null;

	/**
	 * Returns the module.
	 * 
	 * @return String
	 */
	public String getModule() {
		return module;
	}

	/**
	 * Returns the description.
	 * 
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the updateClass.
	 * 
	 * @return String
	 */
	public String getUpdateClass() {
		return updateClass;
	}

	/**
	 * Returns the updateDate.
	 * 
	 * @return Date
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	/**
	 * Returns the updateToVersion.
	 * 
	 * @return String
	 */
	public String getUpdateToVersion() {
		return updateToVersion;
	}

	/**
	 * Returns the version.
	 * 
	 * @return String
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the module.
	 * 
	 * @param module
	 *            The module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description
	 *            The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the updateClass.
	 * 
	 * @param updateClass
	 *            The updateClass to set
	 */
	public void setUpdateClass(String updateClass) {
		this.updateClass = updateClass;
	}

	/**
	 * Sets the updateDate.
	 * 
	 * @param updateDate
	 *            The updateDate to set
	 */
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Sets the updateToVersion.
	 * 
	 * @param updateToVersion
	 *            The updateToVersion to set
	 */
	public void setUpdateToVersion(String updateToVersion) {
		this.updateToVersion = updateToVersion;
	}

	/**
	 * Sets the version.
	 * 
	 * @param version
	 *            The version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

}
