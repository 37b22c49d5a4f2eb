package valdator.roi.interfaces.webservices.client.beans.system;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

/**
 * Response of beginTransaction, endTransaction and abortTransaction: the id of the transaction
 * that later requests pass as their transactionId.
 */
public class TransactionResponseBean extends BaseResponseBean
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
