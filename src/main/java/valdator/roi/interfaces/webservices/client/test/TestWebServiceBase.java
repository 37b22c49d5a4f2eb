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
	 * Requires at least three arguments in the order user name, password, URL; fewer throw
	 * ArrayIndexOutOfBoundsException.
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

		// The response class is loaded once by name and cached in the static field; later calls
		// reuse it.
		return (LoginResponseBean) wsu.callWebService(null, webServiceUrl, loginRequestBean, "NgFSWebService", "login", loginResponseBeanClass == null ? (loginResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean")) : loginResponseBeanClass);
	}
	
	static Class loginResponseBeanClass;
	static Class loadClass(java.lang.String className)
	{
	    try
	    {
	        return java.lang.Class.forName(className);
	    }
	    catch(ClassNotFoundException e)
	    {
	        // Turns a checked ClassNotFoundException into an Error so callers need no throws
	        // clause.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
