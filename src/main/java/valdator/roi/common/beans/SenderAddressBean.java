/*
 * Carries one sender address and a flag marking whether it is the default address; the address
 * starts null and the flag false.
 */
package valdator.roi.common.beans;

public class SenderAddressBean {
	private String 	fromAddress 		= null;
	private boolean defaultFromAddress = false;
	
	public String getFromAddress() {
		return fromAddress;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public boolean isDefaultFromAddress() {
		return defaultFromAddress;
	}
	public void setDefaultFromAddress(boolean defaultFromAddress) {
		this.defaultFromAddress = defaultFromAddress;
	}
}
