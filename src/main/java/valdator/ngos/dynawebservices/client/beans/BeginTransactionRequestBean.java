package valdator.ngos.dynawebservices.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * beginTransaction of NgOSSystemService: opens a transaction on the session that ends by itself
 * after transactionTimeout milliseconds without a call.
 */
public class BeginTransactionRequestBean extends DynaGenericRequestBean
{
    private long transactionTimeout = 0;

    public long getTransactionTimeout()
    {
        return this.transactionTimeout;
    }

    public void setTransactionTimeout(long transactionTimeout)
    {
        this.transactionTimeout = transactionTimeout;
    }
}
