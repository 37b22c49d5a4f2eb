package valdator.roiwebui.editmasks.mailfilterobject.common;

import java.io.Serializable;

/**
 * One search condition of a mail filter: the mail attribute, the value (with ";" masked as "##semicolon##") and the value as shown.
 */
public class MailFilterBean implements Serializable {

	private String attribute = null;
	private String value = null;
	private String displayValue = null;

	/**
	 * @return Returns the attribute.
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * @param attribute The attribute to set.
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return Returns the displayValue.
	 */
	public String getDisplayValue() {
		return displayValue;
	}

	/**
	 * @param displayValue The displayValue to set.
	 */
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
}
