/*
 * Runs each web service transaction on its own thread: beginTransaction() starts the thread, which
 * opens a RoiTransactionHandler and waits for requests until the transaction ends or times out. A
 * request is handed over through shared fields: performService() fills the service name, request
 * bean and caller, clears requestTaken and sets the event flag. The thread then runs callService()
 * and stores the response. It sets hasProcessed and wakes the WebServiceCallerThread, which then
 * reads getOutputResponseBean(). callService() maps a function name to one call on a service
 * class, and "endTransaction" or "abortTransaction" ends the loop in run().
 */
package valdator.roi.interfaces.webservices.server.common;

import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.DeleteUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetGroupMembersRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.ModifyUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceDeleteItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.AddItemToFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.CopyObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.DownloadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.MoveObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.RemoveItemFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.UploadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromRelationRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LogoutRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.BeginTransactionRequestBean;
import valdator.roi.interfaces.webservices.server.AdministrationService;
import valdator.roi.interfaces.webservices.server.EventAssistanceService;
import valdator.roi.interfaces.webservices.server.FilingService;
import valdator.roi.interfaces.webservices.server.GetItemsService;
import valdator.roi.interfaces.webservices.server.LoginService;
import valdator.roi.interfaces.webservices.server.ParseXMLService;
import valdator.roi.interfaces.webservices.server.SearchService;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

/**
 * This class handles the transaction for web services. 
 */
public class WebServiceTransactionHandler extends Thread {

    /**
     * Timeout in milliseconds, taken from the BeginTransactionRequestBean; it applies to each wait
     * for a request, not to the transaction as a whole, because waitForEvent() restarts its clock
     * on each call.
     */
    private long transactionTimeout = 0;
    /**
     * Set by callService() for "endTransaction" or "abortTransaction", or by run() on timeout;
     * run() checks it at the top of each loop pass and ends the transaction thread.
     */
    private boolean finishTransaction = false;
    /**
     * Created and begun on the transaction thread in run(); callService() ends or aborts it and
     * then sets it to null.
     */
    private RoiTransactionHandler roiTransactionHandler = null;
    /**
     * Cleared by performService() to mark that a request is pending; run() sets it back once the
     * request is taken.
     */
    private boolean requestTaken = true;
    /**
     * True from the moment the RoiTransactionHandler has begun until a timeout or the end of
     * run(); performService() refuses requests while it is false, and the caller's wait loop stops
     * once it is false.
     */
    private boolean transactionIsRunning = false;
    /**
     * Reset by performService() and set by run() after callService() returns or throws, so the
     * caller can tell that its own request has been handled.
     */
    private boolean hasProcessed = false;
    /**
     * Holds the pending request's bean; with serviceFunction and caller it is written by
     * performService() and read once by run().
     */
    private BaseRequestBean inputRequestBean = null;
    private String serviceFunction = null;
    /**
     * Holds the last response; it stays null when the service threw or the function name was not
     * matched.
     */
    private BaseResponseBean outputResponseBean = null;
    /**
     * The thread waiting on the current request; run() clears it after notifying, so the finally
     * block only wakes a caller that is still registered.
     */
    private WebServiceCallerThread caller = null;
    /**
     * Counts transaction threads between the start and end of run(); it is printed when each
     * thread finishes.
     */
    public static long threadCounter = 0;
    private String transactionId = null;
    /**
     * Lets a notifyMe() that comes before waitForEvent() still be seen, because the waiting loop
     * checks the flag before it waits.
     */
    private boolean eventWasSet = false;

    /**
     * Creates this class with the timeout.
     *
     * @param transactionTimeout
     */
    public WebServiceTransactionHandler(long transactionTimeout) {
        this.transactionTimeout = transactionTimeout;
    }

    /**
     * Begins the transaction on application server. It also creates a new thread which is waiting for execution of the
     * service.
     *
     * @param beginTransactionBean
     */
    public static WebServiceTransactionHandler beginTransaction(
            BeginTransactionRequestBean beginTransactionBean, String transactionId) {
        // The handler object is the thread itself, so each transaction gets one thread with its
        // own state.
        WebServiceTransactionHandler wth = new WebServiceTransactionHandler(beginTransactionBean.getTransactionTimeout());

        wth.setTransactionId(transactionId);
        // Starting the thread is what opens the RoiTransactionHandler; until run() has begun it,
        // isTransactionValid() is false and performService() throws.
        wth.start();

        return wth;
    }

    /**
     * Runs one service call inside the transaction held by wth and blocks until it is done; if wth
     * is null, the service is called directly with no transaction.
     */
    public static BaseResponseBean runService(String serviceFunction,
                                              BaseRequestBean inputBean,
                                              WebServiceTransactionHandler wth) throws Exception {

        WebServiceCallerThread ct = new WebServiceCallerThread(wth, inputBean,
                serviceFunction);
        // start() only launches the caller's empty run(); the call itself and the wait happen in
        // runner(), on the thread that called runService().
        ct.start();
        ct.runner();
        // runner() catches and prints its own exceptions, so a request that was refused, timed out
        // or failed gives null here instead of an exception.
        return ct.getResponseBean();
    }

    /**
     * Gets the status that the transaction is valid
     *
     * @return
     */
    public boolean isTransactionValid() {
        // The flag is set on the transaction thread and read by other threads without a lock.
        return this.transactionIsRunning;
    }

    /**
     * After the transaction has successfully started this method waits for incoming service requests or timeout. On
     * timeout, the transaction is rolled back
     */
    public void run() {
        // The counter rises at the start of run() and falls at its end, including after a timeout
        // or an exception.
        threadCounter++;
        try {
            this.roiTransactionHandler = new RoiTransactionHandler();
            // The transaction is begun on this thread before any request is accepted; the running
            // flag is set only once begin() has returned.
            this.roiTransactionHandler.begin();
            this.transactionIsRunning = true;
            while (this.finishTransaction == false) {
                // The call returns false when a request or a plain wake-up arrived, and true when
                // the timeout passed first.
                boolean isTimedout = this.waitForEvent();
                if (isTimedout == true) {
                    // We waited too long abort transation
                    this.roiTransactionHandler.abort();
                    // Marks the transaction as finished, so nothing further is taken;
                    // waitForEvent() has already cleared the running flag, so callers stop
                    // waiting.
                    this.finishTransaction = true;
                    break;
                }
                // A wake-up without a pending request, or one that comes after the transaction has
                // finished, is skipped and the loop waits again.
                if (this.requestTaken == false && this.finishTransaction == false) {
                    // Reset once the request is taken; only performService() clears it, which
                    // tells a real request apart from a plain wake-up.
                    this.requestTaken = true;
                    try {
                        // The service runs here on the transaction thread, so every call in one
                        // transaction goes through the same thread and the same
                        // RoiTransactionHandler.
                        this.outputResponseBean = this.callService(this.inputRequestBean, this.serviceFunction);
                    } catch (Exception e) {
                        // A failing service is only printed; hasProcessed is still set below, so
                        // the caller wakes and gets the null response that performService() left.
                        e.printStackTrace(System.err);
                    }
                    // Set before the caller is woken, so its wait loop sees the request as done
                    // and leaves.
                    this.hasProcessed = true;
                    if (this.caller != null) {
                        this.caller.notifyMe();
                    }
                    // Cleared so that the finally block does not wake a caller whose request was
                    // already answered.
                    this.caller = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            // Reached after a timeout or an exception with a request still registered; waking that
            // caller lets its loop recheck isTransactionValid() instead of waiting on.
            if (this.caller != null) {
                try {
                    this.caller.notifyMe();
                } catch (Exception e) {
                }
            }
        }

        // Cleared after the loop ends for any reason, so later performService() calls throw
        // "Transaction is not running".
        this.transactionIsRunning = false;
        threadCounter--;
        System.err.println("Transaction Thread has finished: "
                + threadCounter + ", " + this.hashCode());
    }

    /**
     * Gets the status that a service was executed
     *
     * @return
     */
    public boolean hasProcessed() {
        // Read by the caller's wait loop without a lock.
        return this.hasProcessed;
    }

    /**
     * Waits for new event or transaction timeout and returns if the transaction has timed out
     *
     * @return
     * @throws Exception
     */
    public synchronized boolean waitForEvent() throws Exception {
        // Start of the timeout window for this wait; each call gets a full window.
        long time = System.currentTimeMillis();
        while (eventWasSet == false) {
            // Wakes on notifyMe() or after the timeout; the loop checks the flag again, so a
            // wake-up without an event goes back to waiting.
            this.wait(this.transactionTimeout);
            // Elapsed time within 100 ms of the timeout counts as expiry. With a timeout of 30000,
            // a request after 5000 ms gives 5000 > 29900, false, so the loop exits and the event
            // is taken. A wake-up after 30000 ms gives true, and the transaction times out.
            if (System.currentTimeMillis() - time > transactionTimeout - 100) {
                // Cleared here, under the lock, so a caller sees the transaction as invalid as
                // soon as the timeout is found.
                this.transactionIsRunning = false;
                return true;
            }
        }
        // The event is used up, so the next call waits for a new notifyMe().
        eventWasSet = false;
        return false;
    }

    /**
     * Wakes up the transaction thread waiting for an event.
     *
     * @throws Exception
     */
    public synchronized void notifyMe() throws Exception {
        // Set under the same lock as waitForEvent(), so a notify sent before the transaction
        // thread waits is not lost.
        eventWasSet = true;
        notify();
    }

    /**
     * Performs a service in the transaction, notifies the transaction thread to begin call of the service.
     *
     * @param serviceName
     * @param param
     * @throws Exception
     */
    public synchronized void performService(String serviceName,
                                            BaseRequestBean param, WebServiceCallerThread caller)
            throws Exception {
        // These fields are reset before the running check, so a refused request also leaves
        // hasProcessed false and no stale response.
        this.hasProcessed = false;
        this.caller = caller;
        this.outputResponseBean = null;
        if (this.transactionIsRunning == false) {
            // The caller gets this exception before anything is queued; runner() catches it and
            // returns a null response.
            throw new Exception("Transaction is not running");
        }
        this.serviceFunction = serviceName;
        this.inputRequestBean = param;
        // The request fields are filled before this flag is cleared and the thread woken, so run()
        // reads a complete request.
        this.requestTaken = false;
        // notifyMe() is synchronized on this handler too; the lock is reentrant, so calling it
        // from this synchronized method is allowed.
        notifyMe();
    }

    /**
     * Gets the outputBean
     *
     * @return
     */
    public BaseResponseBean getOutputResponseBean() {
        // Valid for the caller only after hasProcessed() is true; before that it is null, or the
        // response of an earlier request.
        return this.outputResponseBean;
    }

    /**
     * Sets the transaction id
     *
     * @param transactionId
     */
    public void setTransactionId(String transactionId) {
        // Stored by beginTransaction() together with the start of the thread.
        this.transactionId = transactionId;
    }


    /**
     * This method calls the service with the original service bean
     *
     * @param inputRequestBean
     * @param function
     * @return
     * @throws Exception
     */
    public BaseResponseBean callService(BaseRequestBean inputRequestBean, String function)
            throws Exception {

        // The session bean is read before the function name is checked, so inputRequestBean must
        // not be null even for the transaction functions.
        WebServiceSessionBean wsSessionBean = inputRequestBean.getWsSessionBean();
        // Stays null for "endTransaction", "abortTransaction" and for an unknown function name.
        BaseResponseBean beanResp = null;
		
		/* Transaction */
        if (function.equals("endTransaction")) {
            // The transaction is closed inside the request, on the transaction thread;
            // finishTransaction then makes run() leave its loop after this caller has been
            // notified.
            this.roiTransactionHandler.end();
            this.roiTransactionHandler = null;
            this.finishTransaction = true;
        } else if (function.equals("abortTransaction")) {
            // Rolls back the same way a timeout does, but at the caller's request; the reply is
            // null.
            this.roiTransactionHandler.abort();
            this.roiTransactionHandler = null;
            this.finishTransaction = true;
        }

		/* Login and Search Service */
        else if (function.equals("login")) {
            // Each branch creates a new service object with the request's session bean, so no
            // service state carries over between calls in one transaction.
            LoginService service = new LoginService(wsSessionBean);
            // Each cast expects the bean type that belongs to the function name; a mismatch throws
            // ClassCastException, which run() prints, and the response stays null.
            beanResp = service.login((LoginRequestBean) inputRequestBean);
        } else if (function.equals("logout")) {
            LoginService service = new LoginService(wsSessionBean);
            beanResp = service.logout((LogoutRequestBean) inputRequestBean);
        } else if (function.equals("search")) {
            SearchService service = new SearchService(wsSessionBean);
            beanResp = service.search((SearchRequestBean) inputRequestBean);
        }

		/* AdministrationService */
        else if (function.equals("addToGroup")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.addToGroup((AddToGroupRequestBean) inputRequestBean);
        } else if (function.equals("removeFromGroup")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.removeFromGroup((RemoveFromGroupRequestBean) inputRequestBean);
        } else if (function.equals("getGroupMembers")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.getGroupMembers((GetGroupMembersRequestBean) inputRequestBean);
        } else if (function.equals("addToAcl")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.addToAcl((AddToAclRequestBean) inputRequestBean);
        } else if (function.equals("removeFromAcl")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.removeFromAcl((RemoveFromAclRequestBean) inputRequestBean);
        } else if (function.equals("getAclEntries")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.getAclEntries((GetAclEntriesRequestBean) inputRequestBean);
        } else if (function.equals("modifyUser")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.modifyUser((ModifyUserRequestBean) inputRequestBean);
        } else if (function.equals("deleteUser")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.deleteUser((DeleteUserRequestBean) inputRequestBean);
        } else if (function.equals("getFreeDBSize")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            // A few functions, such as this one, take the plain BaseRequestBean and need no cast.
            beanResp = service.getFreeDBSize(inputRequestBean);
        } else if (function.equals("getAssociatedAclsOfDirectoryGroup")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.getAssociatedAclsOfDirectoryGroup((GetAssociatedAclsOfDirectoryGroupRequestBean) inputRequestBean);
        } else if (function.equals("getAssociatedAclsOfDirectoryUser")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.getAssociatedAclsOfDirectoryUser((GetAssociatedAclsOfDirectoryUserRequestBean) inputRequestBean);
        } else if (function.equals("getAssociatedGroupsOfDirectoryObject")) {
            AdministrationService service = new AdministrationService(wsSessionBean);
            beanResp = service.getAssociatedGroupsOfDirectoryObject((GetAssociatedGroupsOfDirectoryObjectRequestBean) inputRequestBean);
        }

		/* FilingService */
        else if (function.equals("moveObject")) {
            FilingService service = new FilingService(wsSessionBean);
            beanResp = service.moveObject((MoveObjectRequestBean) inputRequestBean);
        } else if (function.equals("copyObject")) {
            FilingService service = new FilingService(wsSessionBean);
            beanResp = service.copyObject((CopyObjectRequestBean) inputRequestBean);
        } else if (function.equals("addItemToFolder")) {
            FilingService service = new FilingService(wsSessionBean);
            beanResp = service.addItemToFolder((AddItemToFolderRequestBean) inputRequestBean);
        } else if (function.equals("removeItemFromFolder")) {
            FilingService service = new FilingService(wsSessionBean);
            beanResp = service.removeItemFromFolder((RemoveItemFromFolderRequestBean) inputRequestBean);
        } else if (function.equals("uploadFile")) {
            FilingService service = new FilingService(wsSessionBean);
            beanResp = service.uploadFile((UploadFileRequestBean) inputRequestBean);
        } else if (function.equals("downloadFile")) {
            FilingService service = new FilingService(wsSessionBean);
            beanResp = service.downloadFile((DownloadFileRequestBean) inputRequestBean);
        }

		/* GetItemsService */
        else if (function.equals("getItemsFromFolder")) {
            GetItemsService service = new GetItemsService(wsSessionBean);
            beanResp = service.getItemsFromFolder((GetItemsFromFolderRequestBean) inputRequestBean);
        } else if (function.equals("getItemsFromRelation")) {
            GetItemsService service = new GetItemsService(wsSessionBean);
            beanResp = service.getItemsFromRelation((GetItemsFromRelationRequestBean) inputRequestBean);
        } else if (function.equals("getItemsAttributes")) {
            GetItemsService service = new GetItemsService(wsSessionBean);
            beanResp = service.getItemsAttributes((GetItemsAttributesRequestBean) inputRequestBean);
        } else if (function.equals("getObjectByAttribute")) {
            GetItemsService service = new GetItemsService(wsSessionBean);
            beanResp = service.getObjectByAttribute((GetObjectByAttributeRequestBean) inputRequestBean);
        }

		/* ParseXMLService and EventAssistanceService */
        else if (function.equals("parseXML")) {
            ParseXMLService service = new ParseXMLService(wsSessionBean);
            beanResp = service.parse((ParseXMLRequestBean) inputRequestBean);
        } else if (function.equals("eventAssistanceGetItems")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            // This function takes a BaseItemsRequestBean, not a bean type of its own.
            beanResp = service.eventAssistanceGetItems((BaseItemsRequestBean) inputRequestBean);
        } else if (function.equals("eventAssistanceHasNewItems")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            beanResp = service.eventAssistanceHasNewItems(inputRequestBean);
        } else if (function.equals("eventAssistanceDeleteItems")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            beanResp = service.eventAssistanceDeleteItems((EventAssistanceDeleteItemsRequestBean) inputRequestBean);
        } else if (function.equals("eventAssistanceDeleteAllItems")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            beanResp = service.eventAssistanceDeleteAllItems(inputRequestBean);
        } else if (function.equals("eventAssistanceCreateUserControlObjects")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            beanResp = service.eventAssistanceCreateUserControlObjects((EventAssistanceUserControlObjectRequestBean) inputRequestBean);
        } else if (function.equals("eventAssistanceGetUserControlObjects")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            beanResp = service.eventAssistanceGetUserControlObjects((EventAssistanceUserControlObjectRequestBean) inputRequestBean);
        } else if (function.equals("eventAssistanceRemoveUserControlObjects")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            beanResp = service.eventAssistanceRemoveUserControlObjects((EventAssistanceUserControlObjectRequestBean) inputRequestBean);
        } else if (function.equals("eventAssistanceIsUserControlObject")) {
            EventAssistanceService service = new EventAssistanceService(wsSessionBean);
            beanResp = service.eventAssistanceIsUserControlObject((EventAssistanceIsUserControlObjectRequestBean) inputRequestBean);
        } else {
            // An unknown function name is only logged; no exception is thrown, and the caller gets
            // a null response.
            System.err.println("Function: " + function
                    + " is not defined!!");
        }
        // For a call through runService() inside a transaction, this value reaches the caller
        // through outputResponseBean; for a call with no transaction, it is returned directly.
        return beanResp;
    }
}
