package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Carries a password to check against the password rules of a user or folder, and the result.
 */
public class CheckPassWordValidityActionForm extends ActionForm {

	private String objectId = null;
	private String folderId = null;
	private String userName = null;
	private String passWord = null;
	private boolean isValid = true;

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
	 * @return Returns the folderId.
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId The folderId to set.
	 */
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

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
	 * @return Returns the isValid.
	 */
	public boolean getIsValid() {
		return isValid;
	}

	/**
	 * @param isValid The isValid to set.
	 */
	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}
}
