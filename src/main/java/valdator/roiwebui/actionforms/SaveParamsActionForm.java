package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * SaveParamsActionForm
 */
public class SaveParamsActionForm extends ActionForm {

	/**
	 * Carries one key and value pair per request. Both stay null when the parameter is absent.
	 */
	private String keyIdent = null;
	private String value = null;
	/**
	 * @return Returns the keyIdent.
	 */
	public String getKeyIdent() {
		return keyIdent;
	}
	/**
	 * @param keyIdent The keyIdent to set.
	 */
	public void setKeyIdent(String keyIdent) {
		this.keyIdent = keyIdent;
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
}
