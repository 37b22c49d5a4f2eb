package valdator.ngos.dynawebservices.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * endTransaction of NgOSSystemService: commits the named transaction of the session.
 */
public class EndTransactionRequestBean extends DynaGenericRequestBean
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
