package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.ModifyUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Perform the webservice to modify a user.
 */
public class WsModifyUser extends WsBase {
	
	/** Holder for the request data. */
	private ModifyUserRequestBean murb = null;

	/**
	 * Constructor.
	 * 
	 * @param loginResponseBean
	 *            Response data from a login webservice.
	 * @param url
	 *            Url of the webservice.
	 * @param transactionId
	 *            Id of the transaction.
	 */
	public WsModifyUser(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		// One request bean is used for the life of the instance. Every setter writes straight into
		// it, so a value set for one call is still sent on the next unless overwritten.
		murb = new ModifyUserRequestBean();
		// Must follow super(...), which stores the transaction id. It is copied into the request
		// only once, here.
		murb.setTransactionId(getTransactionId());
	}

	/**
	 * Perform the webservice and report its results.
	 * 
	 * @return administration response data from the webservice incl. status.
	 */
	public AdministrationResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		// ObjectLookupBean is the only nested bean besides the request, the response and their
		// base classes.
		Class[] classes = { ModifyUserRequestBean.class,
							AdministrationResponseBean.class,
							ObjectLookupBean.class,
							BaseRequestBean.class,
							BaseResponseBean.class 	
					};

		// A response that is not an AdministrationResponseBean fails this cast with a
		// ClassCastException.
		return (AdministrationResponseBean) wsu.callWebService(getLoginResponseBean()
				.getWsSessionId(), getUrl(), murb, "NgFSWebService", "modifyUser", classes);
	}

	/**
	 * Sets the user to be modified.
	 * 
	 * @param user
	 *            User to be modified.
	 */
	public void setUser(ObjectLookupBean user) {
		// Identifies the user that the other values in the request apply to.
		murb.setUser(user);
	}

	/**
	 * Sets the E-mail Addresses of the user.
	 * 
	 * @param value
	 *            E-mail addresses for the user.
	 */
	public void setEMailAddresses(String value) {
		murb.setEMailAddresses(value);
	}

	/**
	 * Sets the password of the user.
	 * 
	 * @param value
	 *            password
	 */
	public void setPassWord(String value) {
		murb.setPassWord(value);
	}

	/**
	 * Sets whether the user is admin.
	 * 
	 * @param value
	 *            true if the user is admin.
	 */
	public void setAdminEnabled(String value) {
		// Takes the flag as a String, not a boolean, and passes it to the request bean unchanged.
		murb.setAdminEnabled(value);
	}

	/**
	 * Sets the login name of the user.
	 * 
	 * @param value
	 *            login name
	 */
	public void setUserName(String value) {
		murb.setUserName(value);
	}

	/**
	 * Sets the description of the user.
	 * 
	 * @param value
	 *            description
	 */
	public void setDescription(String value) {
		murb.setDescription(value);
	}

	/**
	 * Sets the family name (Lastname) of the user.
	 * 
	 * @param value
	 *            Familyname
	 */
	public void setFamilyName(String value) {
		murb.setFamilyName(value);
	}

	/**
	 * Sets the Given name (Firstname) of the user.
	 * 
	 * @param value
	 *            Firstname
	 */
	public void setGivenName(String value) {
		murb.setGivenName(value);
	}

	/**
	 * Sets the Language of the user.
	 * 
	 * @param value
	 *            language
	 */
	public void setLanguage(String value) {
		murb.setLanguage(value);
	}

	/**
	 * Sets the Mandatorident of the user.
	 * 
	 * @param value
	 *            Mandatorident
	 */
	public void setMandatorIdent(String value) {
		murb.setMandatorIdent(value);
	}

}
