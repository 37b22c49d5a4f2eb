package valdator.roi.interfaces.webservices.server.common;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

/**
 * This class is the runnable Thread which is handled by web catches web service calls, This way we get possible
 * transaction handling
 *
 */
public class WebServiceCallerThread extends Thread {

    private WebServiceTransactionHandler transactionHandler = null;
    private BaseRequestBean requestBean = null;
    private BaseResponseBean responseBean = null;
    private String serviceFunction = null;
    private boolean eventWasSet = false;

    /**
     * Creates the caller with the transaction handler.
     *
     * @param transHandler
     * @param request
     * @param function
     */
    public WebServiceCallerThread(
            WebServiceTransactionHandler transHandler, BaseRequestBean request,
            String function) {
        // The handler may be null; runner() then calls the service directly without a transaction.
        this.transactionHandler = transHandler;
        this.requestBean = request;
        this.serviceFunction = function;
    }

    /**
     * Wakes up this caller when the called service has been processed.
     *
     * @throws Exception
     */
    public synchronized void notifyMe() throws Exception {
        eventWasSet = true;
        notify();
    }

    /**
     * Wiates synchron for the called service
     *
     * @throws Exception
     */
    public synchronized void waitForEvent() throws Exception {
        // The flag is cleared once the wake-up is taken, so a notifyMe() that arrived before this
        // call is not lost.
        while (eventWasSet == false) {
            wait();
        }
        eventWasSet = false;
    }

    /**
     * Nothing to do here
     */
    public void run() {
    }

    /**
     * depending on the transaction handler it calls the service synchron or asynchron
     *
     */
    public void runner() {
        try {
            // Without a handler the call runs in the current thread on a fresh handler with
            // timeout 0, which is never started, so there is no transaction around the call.
            if (this.transactionHandler == null) {
                WebServiceTransactionHandler wth = new WebServiceTransactionHandler(0);

                this.responseBean = wth.callService(this.requestBean, this.serviceFunction);
            } else {
                // performService() throws if the transaction thread is no longer running; the
                // exception is printed and the response stays null.
                this.transactionHandler.performService(this.serviceFunction,
                        this.requestBean, this);
                // Loop on the handler's flag rather than a single wait, since the handler may
                // finish and notify before this thread starts waiting. A transaction that timed
                // out will not process the call, so the wait ends with it.
                while (this.transactionHandler.hasProcessed() == false
                        && this.transactionHandler.isTransactionValid()) {
                    waitForEvent();
                }
                this.responseBean = this.transactionHandler.getOutputResponseBean();
            }
        } catch (Exception e) {
            // Failures are only printed, so callers see a null response rather than an exception.
            e.printStackTrace(System.err);
        }
    }

    /**
     * Gets the response bean from the called service.
     *
     * @return
     */
    public BaseResponseBean getResponseBean() {
        return this.responseBean;
    }
}
