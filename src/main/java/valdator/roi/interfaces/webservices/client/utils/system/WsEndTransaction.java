package valdator.roi.interfaces.webservices.client.utils.system;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.EndTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Utility to call end transaction.
 * 
 */
public class WsEndTransaction extends WsBase {

    /**
     * The request parameters for transaction end
     */
    private EndTransactionRequestBean reqBean = null;

    /**
     * Default constructor.
     * 
     * @param loginResponseBean
     *            The user to end transaction
     * @param url
     *            The URL to call ROI web service
     * @param transactionId
     *            The current transaction ID
     */
    public WsEndTransaction(LoginResponseBean loginResponseBean, String url, String transactionId) {

        super(loginResponseBean, url, transactionId);
        // The request bean is bound to the given transaction ID once, in the constructor.
        reqBean = new EndTransactionRequestBean();
        reqBean.setTransactionId(transactionId);

    }

    /**
     * The ws call. Execute the end transaction call.
     * 
     * @return The response
     * @throws Exception
     *             if the WS-Call failed
     */
    public TransactionResponseBean doWs() throws Exception {

        WebServiceUtils wsu = new WebServiceUtils();

        Class[] classes = new Class[] { EndTransactionRequestBean.class, TransactionResponseBean.class, BaseRequestBean.class,
                BaseResponseBean.class };
        TransactionResponseBean responseBean = (TransactionResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(),
                getUrl(),
                reqBean,
                "NgFSWebService",
                "endTransaction",
                classes);

        // A server-reported error is only printed to stderr; the response is still returned, not
        // null as in WsBeginTransaction, so callers must check its error key themselves.
        if (responseBean.getErrorKey() != null) {
            System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
        }

        return responseBean;

    }

}
