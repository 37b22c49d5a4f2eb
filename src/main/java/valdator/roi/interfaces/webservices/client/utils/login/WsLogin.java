/*
 * Logs in to NgFSWebService and returns the login response that holds the session id used by later
 * calls. The username and password are kept on the instance through setters. Each doWs builds a
 * fresh request bean from them. The base class gets no session, URL or transaction id at
 * construction.
 */
package valdator.roi.interfaces.webservices.client.utils.login;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsLogin extends WsBase {
	private String userName = null;
	private String passWord = null;
	
	public WsLogin() {
		super(null, null, null);
		
	}
	
	public LoginResponseBean doWs() throws Exception{
		WebServiceUtils wsu = new WebServiceUtils();
		
		LoginRequestBean loginRequestBean = new LoginRequestBean();
		
		loginRequestBean.setUserName(userName);
		loginRequestBean.setPassWord(passWord);

		
		@SuppressWarnings("rawtypes")
		Class[] classes = {LoginRequestBean.class, LoginResponseBean.class, BaseRequestBean.class, BaseResponseBean.class};
		
		// No session id is passed, since login is the call that produces one. The reply is kept in
		// the inherited genericResponseBean before the cast.
		genericResponseBean = wsu.callWebService(null, this.getUrl(), loginRequestBean, "NgFSWebService", "login", classes);
		
		return (LoginResponseBean)genericResponseBean;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
