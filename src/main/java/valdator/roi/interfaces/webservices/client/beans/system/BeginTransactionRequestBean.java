package valdator.roi.interfaces.webservices.client.beans.system;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;

/**
 * This service starts a transaction on the connection/session the wsSessionId is
 * referencing to.
 * <p> 
 *
 * REQUEST: RequestBean with the transaction-timeout. wsSessionId is used to get the
 * according connection/session for the transaction.
 * <p>
 * RESPONSE: {@link BaseResponseBean}
 */
public class BeginTransactionRequestBean extends BaseRequestBean 
{
	/**
	 * Default timeout used when setTransactionTimeout is not called; the unit is set by the
	 * service, not here.
	 */
	private long transactionTimeout = 100000L;
	
	/**
	 * Only the timeout is sent; the session comes from the inherited wsSessionId.
	 */
	public BeginTransactionRequestBean() 
	{
	}

	/**
	 * Returns the transaction-timeout to use
	 * @return the transaction-timeout to use
	 */
	public long getTransactionTimeout() {
		return transactionTimeout;
	}

	/**
	 * Sets the transaction-timeout to use
	 * @param transactionTimeout the transaction-timeout to use
	 */
	public void setTransactionTimeout(long transactionTimeout) {
		this.transactionTimeout = transactionTimeout;
	}
}
