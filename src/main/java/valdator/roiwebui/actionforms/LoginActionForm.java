package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Carries login credentials and context. Every field stays null, or false for isWebUI, unless the
 * request supplies it.
 */
public class LoginActionForm extends ActionForm {

	private String userName = null;
	/**
	 * The password is held in plain text for as long as this form instance lives.
	 */
	private String passWord = null;
	/**
	 * Set when logging in through single sign-on. It stays null for a login with user name and
	 * password.
	 */
	private String ssoSessionId = null;
	/**
	 * Defaults to false, so a request without this parameter is not treated as coming from the
	 * WebUI.
	 */
	private boolean isWebUI = false;
	private String globalMandator = null;
	private String moduleInfo = null;
	private String loginIdent = null;

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return this.userName;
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
		return this.passWord;
	}

	/**
	 * @param passWord The passWord to set.
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	
	/**
	 * @return Returns the ssoSessionId.
	 */
	public String getSsoSessionId() {
		return this.ssoSessionId;
	}

	/**
	 * @param ssoSessionId The ssoSessionId to set.
	 */
	public void setSsoSessionId(String ssoSessionId) {
		this.ssoSessionId = ssoSessionId;
	}

	/**
	 * @return Returns if WebUI is used.
	 */
	public boolean getIsWebUI() {
		return this.isWebUI;
	}

	/**
	 * @param isWebUI The isWebUI to set.
	 */
	public void setIsWebUI(boolean isWebUI) {
		this.isWebUI = isWebUI;
	}

	/**
	 * @return Returns the globalMandator.
	 */
	public String getGlobalMandator() {
		return this.globalMandator;
	}

	/**
	 * @param globalMandator The globalMandator to set.
	 */
	public void setGlobalMandator(String globalMandator) {
		this.globalMandator = globalMandator;
	}
	
	/**
	 * @return Returns the moduleInfo.
	 */
	public String getModuleInfo() {
		return this.moduleInfo;
	}

	/**
	 * @param moduleInfo The moduleInfo to set.
	 */
	public void setModuleInfo(String moduleInfo) {
		this.moduleInfo = moduleInfo;
	}
	
	/**
	 * @return Returns the loginIdent.
	 */
	public String getLoginIdent() {
		return this.loginIdent;
	}

	/**
	 * @param loginIdent The loginIdent to set.
	 */
	public void setLoginIdent(String loginIdent) {
		this.loginIdent = loginIdent;
	}

}
