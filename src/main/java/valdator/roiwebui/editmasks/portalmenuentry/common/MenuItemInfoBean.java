package valdator.roiwebui.editmasks.portalmenuentry.common;

import java.io.Serializable;

/**
 * One function offered for a portal menu entry: its parameter identifier and the text key it is shown with.
 */
public class MenuItemInfoBean implements Serializable {

	private String identifier = null;
	private String textKey = null;

	/**
	 * @return Returns the identifier.
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier The identifier to set.
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return Returns the textKey.
	 */
	public String getTextKey() {
		return textKey;
	}

	/**
	 * @param textKey The textKey to set.
	 */
	public void setTextKey(String textKey) {
		this.textKey = textKey;
	}
}
