package valdator.roi.interfaces.webservices.client.beans.system;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;

/**
 * This service ends a transaction started and put on the wsSessionId-Session by the 
 * <b>beginTransaction</b> service.
 * 
 * <p>
 * For more information about the transaction mechanism of ROI Enterprise see 
 * {@link BeginTransactionRequestBean}
 * <p>
 * 
 * REQUEST: Empty RequestBean. wsSessionId is used to get the according transaction
 * the wsSessionId refers to.
 * <p>
 * RESPONSE: {@link BaseResponseBean}
 */
public class EndTransactionRequestBean extends BaseRequestBean 
{
	/**
	 * Carries no fields; the transaction is found through the inherited wsSessionId.
	 */
	public EndTransactionRequestBean() 
	{
	}
}
