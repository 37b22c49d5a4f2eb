/*
 * Struts form bean holding an encoded string and a validity flag, which starts true and stays true
 * until setIsValid(false) is called.
 */
package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

public class CheckCryptKeyEncodeStringLengthActionForm extends ActionForm {

	private String encodeStr = null;
	private boolean isValid = true;

	public String getEncodeStr() {
		return encodeStr;
	}
	
	public void setEncodeStr(String encodeStr) {
		this.encodeStr = encodeStr;
	}

	public boolean getIsValid() {
		return isValid;
	}
	
	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

}
