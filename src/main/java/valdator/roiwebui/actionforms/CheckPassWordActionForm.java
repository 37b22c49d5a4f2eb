package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Carries the old and the new password of the logged-in user and the result of both checks.
 */
public class CheckPassWordActionForm extends ActionForm {

	private String passWord = null;
	private String newPassWord = null;
	private boolean oldPassWordIsValid = false;
	private boolean newPassWordIsValid = false;

	/**
	 * @return Returns the passWord.
	 */
	public String getPassWord() {
		return passWord;
	}

	/**
	 * @param passWord The passWord to set.
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * @return Returns the newPassWord.
	 */
	public String getNewPassWord() {
		return newPassWord;
	}

	/**
	 * @param newPassWord The newPassWord to set.
	 */
	public void setNewPassWord(String newPassWord) {
		this.newPassWord = newPassWord;
	}

	/**
	 * @return Returns the oldPassWordIsValid.
	 */
	public boolean getOldPassWordIsValid() {
		return oldPassWordIsValid;
	}

	/**
	 * @param oldPassWordIsValid The oldPassWordIsValid to set.
	 */
	public void setOldPassWordIsValid(boolean oldPassWordIsValid) {
		this.oldPassWordIsValid = oldPassWordIsValid;
	}

	/**
	 * @return Returns the newPassWordIsValid.
	 */
	public boolean getNewPassWordIsValid() {
		return newPassWordIsValid;
	}

	/**
	 * @param newPassWordIsValid The newPassWordIsValid to set.
	 */
	public void setNewPassWordIsValid(boolean newPassWordIsValid) {
		this.newPassWordIsValid = newPassWordIsValid;
	}
}
