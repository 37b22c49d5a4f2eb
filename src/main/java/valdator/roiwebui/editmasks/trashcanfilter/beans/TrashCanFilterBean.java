package valdator.roiwebui.editmasks.trashcanfilter.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * Filter of the trash can list; a field left null (or empty) does not filter.
 */
public class TrashCanFilterBean implements Serializable {

	private String name = null;
	private String lastModifier = null;
	private Date fromDate = null;
	private Date toDate = null;
	private Date expirationDate = null;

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
	 * @return Returns the fromDate.
	 */
	public Date getFromDate() {
		return fromDate;
	}

	/**
	 * @param fromDate The fromDate to set.
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * @return Returns the toDate.
	 */
	public Date getToDate() {
		return toDate;
	}

	/**
	 * @param toDate The toDate to set.
	 */
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	/**
	 * @return Returns the expirationDate.
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * @param expirationDate The expirationDate to set.
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
}
