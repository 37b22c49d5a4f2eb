package valdator.roi.interfaces.webservices.client.utils.system;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.BeginTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Utility to call begin transaction of an user.
 * 
 */
public class WsBeginTransaction extends WsBase {

    /**
     * The start parameters for transaction begin
     */
    private BeginTransactionRequestBean reqBean = null;

    /**
     * Default constructor.
     * 
     * @param loginResponseBean
     *            The user to begin transaction
     * @param url
     *            The URL to call ROI web service
     */
    public WsBeginTransaction(LoginResponseBean loginResponseBean, String url) {

        // No transaction exists yet, so the base class gets a null transaction ID; the server
        // assigns one in the response.
        super(loginResponseBean, url, null);
        // The request bean is created here so setTransactionTimeout can fill it before doWs sends
        // it.
        reqBean = new BeginTransactionRequestBean();

    }

    /**
     * The ws call. Execute the begin transaction call.
     * 
     * @return The response, or null if the server reported an error
     * @throws Exception
     *             if the WS-Call failed
     */
    public TransactionResponseBean doWs() throws Exception {

        WebServiceUtils wsu = new WebServiceUtils();

        Class[] classes = new Class[] { BeginTransactionRequestBean.class, TransactionResponseBean.class, BaseRequestBean.class,
                BaseResponseBean.class };

        TransactionResponseBean responseBean = (TransactionResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(),
                getUrl(),
                reqBean,
                "NgFSWebService",
                "beginTransaction",
                classes);

        // A server-reported error is printed to stderr and turned into a null return, so callers
        // must check for null before reading the transaction ID.
        if (responseBean.getErrorKey() != null) {
            System.err.println(responseBean.getErrorKey() + ", " + responseBean.getLogError());
            responseBean = null;
        }

        return responseBean;

    }

    /**
     * Set the transaction timeout in sec!
     * 
     * @param timeout_sec
     *            The timeout in seconds
     */
    public void setTransactionTimeout(int timeout_sec) {
        // The request expects milliseconds; for example 30 seconds becomes 30000. Values above
        // Integer.MAX_VALUE / 1000, about 2147483 seconds, overflow int.
        reqBean.setTransactionTimeout(timeout_sec * 1000);
    }

}
