/*
 * Adds no fields or methods to BaseResponseBean; only its type sets it apart.
 */
package valdator.roi.interfaces.webservices.client.beans.administration;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class AdministrationResponseBean extends BaseResponseBean {
	
	public AdministrationResponseBean() {
		
	}
	
}
