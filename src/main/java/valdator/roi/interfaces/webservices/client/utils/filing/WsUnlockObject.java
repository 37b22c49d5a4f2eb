/*
 * Adds the pair LOCKSTATE=0 in the constructor for the inherited WsUpdateObject request, the only
 * value WsIsLocked reports as unlocked.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;

public class WsUnlockObject extends WsUpdateObject {
	
	public WsUnlockObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		this.addAttribute("LOCKSTATE", "0");
	}
}
