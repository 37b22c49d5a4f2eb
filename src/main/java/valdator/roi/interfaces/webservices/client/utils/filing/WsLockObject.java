/*
 * Adds the pair LOCKSTATE=1 in the constructor for the inherited WsUpdateObject request, a value
 * WsIsLocked reports as locked.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;

public class WsLockObject extends WsUpdateObject {
	
	public WsLockObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		this.addAttribute("LOCKSTATE", "1");
	}
}
