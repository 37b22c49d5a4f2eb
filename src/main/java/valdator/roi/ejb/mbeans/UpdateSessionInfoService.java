/*
 * Stamps the current time as the last-access date on session-info objects named by messages from
 * the "updateSessionInfoListener" topic, in batches. start schedules InitializeTask once a second
 * until the server reports it is up; that task then subscribes this service to the topic and
 * registers a JMSEventListenerBean with the JMSEventController. onMessage queues each message
 * unless the event controller claims it, and one thread at a time, holding syncTimer, drains the
 * queue into msgVector. A batch is flushed at once when it grows past amountToCollect, or by a
 * one-shot timer after idleTimer ms without new messages. Each flush runs updateSessionInfo inside
 * a RoiTransactionHandler transaction.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class UpdateSessionInfoService
        implements UpdateSessionInfoServiceMBean, MessageListener, JMSEventListenerInterface {
    /**
     * Holders returned by registerSubScriber; disconnectEvents hands each one to
     * unregisterSubScriber and then empties the list.
     */
    private Vector messageConnectionHolders = new Vector();
    private boolean isStarted = false;
    /**
     * Messages waiting to be drained, oldest first; read and written only inside the synchronized
     * queueing method.
     */
    private Vector queue = new Vector();
    private Timer timer = null;
    private Timer initTimer = null;
    /**
     * Messages moved into msgVector since the last flush; every flush path resets it to 0.
     */
    private int amount = 0;
    /**
     * Milliseconds of quiet after the latest message before the timer task flushes the batch; each
     * new message restarts this wait.
     */
    private int idleTimer = 500;
    /**
     * A flush happens only once amount is greater than this, so with 100 the batch is written on
     * its 101st message.
     */
    private int amountToCollect = 100;
    private SessionController sessionController = null;
    /**
     * Messages waiting for updateSessionInfo; onMessage fills it and the flush empties it, both
     * while holding syncTimer.
     */
    private Vector msgVector = new Vector();
    private JMSEventListenerBean jmsBean = null;
    private JMSEventController eventController = null;
    /**
     * When set, onMessage unsubscribes the service and drops the message instead of processing it.
     */
    public static boolean killTest = false;
    /**
     * Static lock shared by every instance; it serializes the drain loop in onMessage with the
     * timer task's flush.
     */
    public static Object syncTimer = new Object();

    /**
     * Init
     */
    public void start() {
        System.err.println("---------- Starting UpdateSessionInfo Service -------------");
        try {
            // After one second the task runs every second until it sees the server started;
            // Timer(true) uses a daemon thread.
            InitializeTask initTask = new InitializeTask(this);
            initTask.setJmsEventListener(this);
            this.initTimer = new Timer(true);
            this.initTimer.schedule(initTask, 1000, 1000);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Destroy
     */
    public void stop() {
        System.err.println("---------- Stopping UpdateSessionInfo Service  -------------");
        if (this.initTimer != null) {
            this.initTimer.cancel();
        }
        disconnectEvents();
        // jmsBean is assigned only in InitializeTask, so it is null if that has not run yet.
        if (this.jmsBean != null) {
            this.jmsBean.setRemoveEvent(true);
        }
    }

    private void connectEvents() {
        try {
            MessageUtils messageUtils = new MessageUtils();
            // Failures are only printed, which leaves the service with no subscription until
            // reconnectEvent is called.
            messageConnectionHolders.addElement(messageUtils.registerSubScriber(this, "updateSessionInfoListener"));
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    private void disconnectEvents() {
        int len = messageConnectionHolders.size();
        MessageUtils mu = new MessageUtils();
        // unregisterSubScriber only queues the holder's id for TransactionController, so nothing
        // closes here; an error on one holder is ignored so the rest are still handed over.
        for (int i = 0; i < len; i++) {
            try {
                MessageConnectionHolder messageConnectionHolder = (MessageConnectionHolder) messageConnectionHolders
                        .elementAt(i);
                mu.unregisterSubScriber(messageConnectionHolder);
            } catch (Exception e) {
            }
        }
        messageConnectionHolders.clear();
    }

    public void reconnectEvent() {
        disconnectEvents();
        connectEvents();
    }

    /**
     * Needs InitializeTask to have finished, because eventController and jmsBean are assigned
     * there.
     */
    public void sendCheckEvent() {
        eventController.sendMyEvent(this.jmsBean, "updateSessionInfoListener");
    }

    /**
     * Test-and-set: the first caller gets false and sets the flag, and later callers get true
     * until onMessage clears it after draining.
     */
    private synchronized boolean isStarted() {
        if (isStarted) {
            return true;
        }
        isStarted = true;
        return false;
    }

    /**
     * Does two jobs: a non-null msg is queued, or dropped if checkMyEvent returns true, and null
     * is returned; a null msg removes and returns the oldest queued message, or null when the
     * queue is empty.
     */
    private synchronized Message queueing(Message msg) {
        if (msg != null) {
            if (!eventController.checkMyEvent(this.jmsBean, msg)) {
                queue.addElement(msg);
            }
            return null;
        }

        Message nextMessage = null;
        if (queue.size() > 0) {
            nextMessage = (Message) queue.elementAt(0);
            queue.removeElementAt(0);
        }
        return nextMessage;
    }

    public void onMessage(Message msg) {
        if (killTest) {
            System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
            disconnectEvents();
            return;
        }
        // The message is queued before syncTimer is taken, so messages from threads blocked on the
        // lock are drained by whichever thread holds it.
        queueing(msg);
        synchronized (syncTimer) {
            if (!isStarted()) {
                while ((msg = queueing(null)) != null) {
                    amount++;
                    try {
                        msgVector.addElement(msg);
                        // Example with amountToCollect 100: the 101st message makes amount 101, so
                        // the pending timer is cancelled, amount goes back to 0 and all 101
                        // messages are written; continue skips scheduling a new timer.
                        if (amount > amountToCollect) {
                            if (timer != null) {
                                this.timer.cancel();
                            }
                            amount = 0;
                            updateSessionInfo();
                            continue;
                        }

                        // Below the limit, each message cancels the pending timer and schedules a
                        // fresh one, so a burst is flushed idleTimer ms after its last message.
                        if (timer != null) {
                            this.timer.cancel();
                        }
                        UpdateSessionInfoTimerTask timerTask = new UpdateSessionInfoTimerTask(this);
                        this.timer = new Timer(true);
                        timer.schedule(timerTask, idleTimer);
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
                // Clearing the flag lets the next onMessage call drain the queue.
                this.isStarted = false;
            }
        }
    }

    /**
     * Takes every message in msgVector from the front, reads its Long "value" property as an id,
     * looks up the SessionInfoObjectClientBean and sets its last-access date to now. Any
     * exception, such as a non-Long value, leaves rth set so the finally block aborts the
     * transaction; messages already removed from msgVector are not put back.
     */
    private void updateSessionInfo() throws Exception {
        RoiTransactionHandler rth = null;
        try {
            rth = new RoiTransactionHandler();
            rth.begin();

            connect();
            // The size is read once; each step removes element 0, so the next message is always at
            // the front.
            int len = msgVector.size();
            for (int i = 0; i < len; i++) {
                Message msg = (Message) msgVector.elementAt(0);
                msgVector.removeElementAt(0);
                Long id = (Long) msg.getObjectProperty("value");
                SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) this.sessionController
                        .getInternalObjectById(id);

                sessionInfoObject.setSiLastAccessDate(new Date());
            }

            rth.end();
            // Clearing rth marks success, so the finally block does not abort a committed
            // transaction.
            rth = null;
        } finally {
            if (rth != null) {
                rth.abort();
            }
        }
    }

    /**
     * Logs in with the system user from RoiProperties on the first call and calls
     * reconnectIfNeeded on later calls; if login fails, the error is printed and sessionController
     * stays null, so the next call tries again.
     */
    private void connect() throws Exception {
        if (this.sessionController == null) {
            try {
                RoiProperties rp = new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(rp.getRoiSystemUser());
                credential.setPassWord(rp.getRoiSystemPassword());
                credential.setModulInfo("UpdateSessionInfoService");

                this.sessionController = SessionController.connect(credential);
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        } else {
            this.sessionController.reconnectIfNeeded();
        }
    }

    /**
     * TimerTask for the UpdateSessionInfoService
     */
    private static class UpdateSessionInfoTimerTask extends TimerTask {
        private final UpdateSessionInfoService service;

        private UpdateSessionInfoTimerTask(UpdateSessionInfoService service) {
            this.service = service;
        }

        @Override
        public void run() {
            // The timer has fired its single run, so the reference is dropped before the batch is
            // written.
            service.timer = null;

            synchronized (syncTimer) {
                // Resets the batch count together with the flush under syncTimer; exceptions are
                // swallowed because updateSessionInfo has already aborted its transaction.
                service.amount = 0;
                try {
                    service.updateSessionInfo();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Polls until ServiceUtils.systemStarted() is true, then does the one-time subscription and
     * event registration.
     */
    private static class InitializeTask extends TimerTask {
        private JMSEventListenerInterface jmsEventListener;

        private final UpdateSessionInfoService service;

        private InitializeTask(UpdateSessionInfoService service) {
            this.service = service;
            this.jmsEventListener = null;
        }

        @Override
        public void run() {
            if (ServiceUtils.systemStarted()) {
                System.err.println("UpdateSessionInfoService: Server is started");
                // Timer stoppen
                service.initTimer.cancel();
                try {
                    // Listener registrieren
                    service.connectEvents();

                    // Event registrieren
                    service.jmsBean = new JMSEventListenerBean();
                    // The id includes the listener's hashCode; start sets the listener to the
                    // service itself.
                    service.jmsBean.setId("UpdateSessionInfoService_" + this.jmsEventListener.hashCode());
                    service.jmsBean.setJmsEventListener(this.jmsEventListener);

                    service.eventController = JMSEventController.getInstance();
                    // Once registered, queueing can ask the controller whether an incoming message
                    // is this service's own event.
                    service.eventController.registerListener(service.jmsBean);
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            }
        }

        public void setJmsEventListener(JMSEventListenerInterface jmsEventListener) {
            this.jmsEventListener = jmsEventListener;
        }
    }

}
