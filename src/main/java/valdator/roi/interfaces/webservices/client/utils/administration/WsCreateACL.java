package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCreateObject;

/**
 * <p>
 * Webservice class for the creation of new ACL objects
 * (class name "CustomAclObject").
 * 
 */
public class WsCreateACL extends WsCreateObject {

	public WsCreateACL(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		// The class name is set after the parent constructor so it replaces any value set there.
		setClassName("CustomAclObject");
	}

}
