package valdator.roi.interfaces.webservices.client.beans.common;

import valdator.webcomponents.webservices.beans.GenericRequestBean;

/**
 * Base of the requests to NgFSWebService. A request that carries the id of a transaction begun
 * with beginTransaction runs inside that transaction; without one it runs on its own.
 */
public class BaseRequestBean extends GenericRequestBean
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
