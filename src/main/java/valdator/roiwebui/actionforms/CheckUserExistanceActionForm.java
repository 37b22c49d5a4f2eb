package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Holds the user data to check and one result flag per check. The existence flags start false and
 * the password flag starts true, so checks that never ran read as "no conflict" and "valid".
 */
public class CheckUserExistanceActionForm extends ActionForm {

	private String userName = null;
	private String aliases = null;
	private String mailAddress = null;
	/**
	 * Holds the new password in plain text for the lifetime of the form.
	 */
	private String newPassWord = null;
	private String objectId = null;
	private String folderId = null;
	private String className = null;
	/**
	 * Set by the checking action. A false value also covers a check that was never performed.
	 */
	private boolean nameExists = false;
	private boolean aliasExists = false;
	private boolean mailAddressExists = false;
	/**
	 * Defaults to true, so a form that skips the password check reports the password as valid.
	 */
	private boolean newPassWordIsValid = true;

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return this.userName;
	}

	/**
	 * @param aUserName
	 *            The userName to set.
	 */
	public void setUserName(String aUserName) {
		this.userName = aUserName;
	}

	/**
	 * @return Returns the aliases.
	 */
	public String getAliases() {
		return this.aliases;
	}

	/**
	 * @param aliases
	 *            The aliases to set.
	 */
	public void setAliases(String aliases) {
		this.aliases = aliases;
	}

	/**
	 * @return Returns the mailAddress.
	 */
	public String getMailAddress() {
		return this.mailAddress;
	}

	/**
	 * @param mailAddress
	 *            The mailAddress to set.
	 */
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	/**
	 * @return Returns the newPassWord.
	 */
	public String getNewPassWord() {
		return this.newPassWord;
	}

	/**
	 * @param newUser
	 *            The newPassWord to set.
	 */
	public void setNewPassWord(String newUser) {
		this.newPassWord = newUser;
	}

	/**
	 * @return Returns the objectId.
	 */
	public String getObjectId() {
		return this.objectId;
	}

	/**
	 * @param folderId
	 *            The objectId to set.
	 */
	public void setObjectId(String folderId) {
		this.objectId = folderId;
	}

	/**
	 * @return Returns the folderId.
	 */
	public String getFolderId() {
		return this.folderId;
	}

	/**
	 * @param folderId
	 *            The folderId to set.
	 */
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * @param className
	 *            The className to set.
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return Returns if user name exists.
	 */
	public boolean getNameExists() {
		return this.nameExists;
	}

	/**
	 * @param nameExists
	 *            The value if user name exists.
	 */
	public void setNameExists(boolean nameExists) {
		this.nameExists = nameExists;
	}

	/**
	 * @return Returns if alias exists.
	 */
	public boolean getAliasExists() {
		return this.aliasExists;
	}

	/**
	 * @param aliasExists
	 *            The value if alias exists.
	 */
	public void setAliasExists(boolean aliasExists) {
		this.aliasExists = aliasExists;
	}

	/**
	 * @return Returns if mail address exists.
	 */
	public boolean getMailAddressExists() {
		return this.mailAddressExists;
	}

	/**
	 * @param mailAddressExists
	 *            The value if mail address exists.
	 */
	public void setMailAddressExists(boolean mailAddressExists) {
		this.mailAddressExists = mailAddressExists;
	}

	/**
	 * @return Returns if new password is valid.
	 */
	public boolean getNewPassWordIsValid() {
		return newPassWordIsValid;
	}

	/**
	 * @param newPassWordIsValid
	 *            The value if new password is valid.
	 */
	public void setNewPassWordIsValid(boolean newPassWordIsValid) {
		this.newPassWordIsValid = newPassWordIsValid;
	}
}
