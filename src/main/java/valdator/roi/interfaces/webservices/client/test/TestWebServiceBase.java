/*
 * Shared setup for the command-line test clients. The constructor takes the user name, password
 * and service URL from positional arguments. login() then sends the name and password in a
 * LoginRequestBean to the "login" operation of "NgFSWebService" and returns the reply, which holds
 * the session id. Subclasses reuse webServiceUrl for their later calls.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class TestWebServiceBase 
{
	protected String webServiceUrl = null;
	protected String userName = null;
	protected String passWord = null;
	
	/**
	 * args must hold at least three entries, in the order user, password, URL; with fewer, this
	 * throws ArrayIndexOutOfBoundsException. The main methods check args.length < 3 before they
	 * construct a client.
	 */
	public TestWebServiceBase(String[] args)
	{
		userName = args[0];
		passWord = args[1];
		webServiceUrl = args[2];
	}
	
	protected LoginResponseBean login() throws Exception
	{
		WebServiceUtils wsu = new WebServiceUtils();
		LoginRequestBean loginRequestBean = new LoginRequestBean();
		loginRequestBean.setUserName(userName);
		loginRequestBean.setPassWord(passWord);

		// The session id is null because no session exists until this call returns one.
		return (LoginResponseBean) wsu.callWebService(null, webServiceUrl, loginRequestBean, "NgFSWebService", "login", LoginResponseBean.class);
	}
	
}
