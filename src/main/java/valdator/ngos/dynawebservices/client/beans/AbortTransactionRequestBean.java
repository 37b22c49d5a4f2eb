package valdator.ngos.dynawebservices.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * abortTransaction of NgOSSystemService: rolls back the named transaction of the session.
 */
public class AbortTransactionRequestBean extends DynaGenericRequestBean
{
    private String transactionId = null;

    public String getTransactionId()
    {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }
}
