package valdator.roi.interfaces.webservices.client.utils.system;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.AbortTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Utility to call abort transaction
 * 
 */
public class WsAbortTransaction extends WsBase {

    /**
     * The request parameters for transaction abort
     */
    private AbortTransactionRequestBean reqBean = null;

    /**
     * Default constructor.
     * 
     * @param loginResponseBean
     *            The user to abort transaction
     * @param url
     *            The URL to call ROI web service
     * @param transactionId
     *            The current transaction ID
     */
    public WsAbortTransaction(LoginResponseBean loginResponseBean, String url, String transactionId) {

        super(loginResponseBean, url, transactionId);
        // The request bean is built once in the constructor and bound to the given transaction ID,
        // so one instance always aborts the same transaction.
        reqBean = new AbortTransactionRequestBean();
        reqBean.setTransactionId(transactionId);

    }

    /**
     * The ws call. Execute the abort transaction call.
     * 
     * @return The response
     * @throws Exception
     *             if the WS-Call failed
     */
    public TransactionResponseBean doWs() throws Exception {

        WebServiceUtils wsu = new WebServiceUtils();

        Class[] classes = new Class[] { AbortTransactionRequestBean.class, TransactionResponseBean.class, BaseRequestBean.class,
                BaseResponseBean.class };

        // The response is returned without checking its error key, so a failed abort reported by
        // the server reaches the caller only through the returned bean.
        TransactionResponseBean responseBean = (TransactionResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(),
                getUrl(),
                reqBean,
                "NgFSWebService",
                "abortTransaction",
                classes);

        return responseBean;

    }

}
