/*
 * Request bean for modifying a user. It holds the user lookup plus nine plain strings for mail
 * addresses, password, admin setting, user name, description, family and given names, language and
 * mandator identifier, on top of BaseRequestBean. Each field is null until its own setter is
 * called, and no setter checks or changes its value.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class ModifyUserRequestBean extends BaseRequestBean {

	private ObjectLookupBean user = null;
	/**
	 * One String, not an array or list, so the caller must pack any number of addresses into this
	 * single value.
	 */
	private String eMailAddresses = null;
	private String passWord = null;
	/**
	 * Typed as String rather than boolean, so the caller supplies the text form of the setting.
	 */
	private String adminEnabled = null;
	private String userName = null;
	private String description = null;
	private String familyName = null;
	private String givenName = null;
	private String language = null;
	private String mandatorIdent = null;

	public ModifyUserRequestBean() {

	}

	public ObjectLookupBean getUser() {
		return user;
	}

	public void setUser(ObjectLookupBean user) {
		this.user = user;
	}

	public String getEMailAddresses() {
		return eMailAddresses;
	}

	/**
	 * The parameter is named string, unlike the other setters, so the assignment needs no this
	 * prefix. The getter and setter spell the property as EMailAddresses.
	 */
	public void setEMailAddresses(String string) {
		eMailAddresses = string;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getAdminEnabled() {
		return adminEnabled;
	}

	public void setAdminEnabled(String adminEnabled) {
		this.adminEnabled = adminEnabled;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMandatorIdent() {
		return mandatorIdent;
	}

	public void setMandatorIdent(String mandatorIdent) {
		this.mandatorIdent = mandatorIdent;
	}

}
