/*
 * Holds the login response, service URL and transaction id that the web service call classes
 * share. The constructor fills them through the setters. Subclasses read them when they build a
 * request and write each reply into genericResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.common;

import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.webcomponents.webservices.beans.GenericResponseBean;

public class WsBase {

	private String url = null;
	
	/**
	 * Public, so subclasses assign it directly. It stays null until a subclass call or the setter
	 * assigns it.
	 */
	public GenericResponseBean genericResponseBean = null;
	
	private LoginResponseBean loginResponseBean = null;

	private String transactionId = null;


	public WsBase (LoginResponseBean loginResponseBean, String url, String transactionId)
	{
		setLoginResponseBean( loginResponseBean );
		setUrl(url);
		setTransactionId(transactionId);
	}



	public String getUrl() {
		return url;
	}



	
	public void setUrl(String url) {
		this.url = url;
	}



	
	public GenericResponseBean getGenericResponseBean() {
		return genericResponseBean;
	}



	
	public void setGenericResponseBean(GenericResponseBean genericResponseBean) {
		this.genericResponseBean = genericResponseBean;
	}



	
	public LoginResponseBean getLoginResponseBean() {
		return loginResponseBean;
	}



	
	public void setLoginResponseBean(LoginResponseBean loginResponseBean) {
		this.loginResponseBean = loginResponseBean;
	}
	
	
	
	
	public String getTransactionId() {
		return transactionId;
	}
	
	
	



	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

}
