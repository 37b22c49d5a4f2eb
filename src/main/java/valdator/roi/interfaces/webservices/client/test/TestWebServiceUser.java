/*
 * Command-line check of the modifyUser web service. main needs a user name, password and service
 * URL. runTest logs in through the inherited login method, then sends a ModifyUserRequestBean with
 * a new e-mail address and password for user sampleuser_en, and prints the errors from the
 * response.
 */
package valdator.roi.interfaces.webservices.client.test;

import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.ModifyUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * <p>
 * Testmethod for Webservice modifyUser 
 * 
 * 
 */
public class TestWebServiceUser extends TestWebServiceBase {

	private String query = null;

	public TestWebServiceUser(String[] args) {
		super(args);
	}

	public void runTest() {
		WebServiceUtils wsu = new WebServiceUtils();
		LoginResponseBean loginResponseBean = null;
		// A failed login is only printed, and runTest goes on with loginResponseBean still null;
		// its session ID is read at the web service call below.
		try {
			
			loginResponseBean = login();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
		ModifyUserRequestBean muRequestBean = new ModifyUserRequestBean();
		muRequestBean.setEMailAddresses("sampleuser_en123@mail.example");
		muRequestBean.setPassWord("PASSWORD_PLACEHOLDER");

		ObjectLookupBean user = new ObjectLookupBean();
		user.setClassName("DirectoryUserObject");
		user.setName("sampleuser_en");
		
		muRequestBean.setUser(user);

		
		// Sends the session ID, the inherited webServiceUrl and the request to operation
		// modifyUser of NgFSWebService, then casts the result to AdministrationResponseBean.
		AdministrationResponseBean adminResponseBean = (AdministrationResponseBean) wsu
		.callWebService(loginResponseBean.getWsSessionId(), webServiceUrl, muRequestBean,
				"NgFSWebService", "modifyUser",
				AdministrationResponseBean.class);
	
		// print errors for runtime information
		System.err.println("Errors: " + adminResponseBean.getLogError());
		System.err.println("Test has finished");

	}

	/**
	 * <p>
	 * command line entry point that runs the modifyUser test
	 * 
	 * @param args
	 *            user name, password and web service url
	 */
	public static void main(String[] args) {

		// With fewer than three arguments only the usage line is printed and no test runs.
		if (args.length < 3) {
			System.err
					.println("Usage: TestWebServiceUser <UserName> <PassWord> <WebServiceUrl>");
		} else {
			TestWebServiceUser testUser = new TestWebServiceUser(args);
			testUser.runTest();
		}
	}



}
