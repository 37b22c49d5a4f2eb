/*
 * Collects ids of created, updated and deleted objects from three topics and hands them to a text
 * index in batches. start() only schedules InitializeTask. Once the system has started, it loads
 * the excluded class names and registers a JMSEventListenerBean. It then starts a one-second timer
 * that flushes pending ids into the TOTEXTINDEX table, and subscribes. onMessage queues each
 * message, and one thread at a time drains the queue into idVector, negating ids of deletions. A
 * build writes the ids and publishes a textIndexListener message. It runs when more ids arrive
 * than the buffer allows, or when a min-wait or max-wait IndexTimerTask expires; each new id
 * prolongs the min-wait one.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.LuceneProperties;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiPropertiesMetaDb;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * This bean listen to JMS and collects object ids to handle it to ToTextIndex
 */
public class ToTextIndexService implements ToTextIndexServiceMBean, MessageListener, JMSEventListenerInterface {

    /**
     * Subscription handles from connectEvents, released by disconnectEvents.
     */
    private Vector messageConnectionHolders = new Vector();
    /**
     * True while a thread drains the queue in onMessage; see isStarted().
     */
    private boolean isStarted = false;
    private Vector queue = new Vector();
    /**
     * Ids counted since the last build; compared with the buffered-documents limit and reset
     * whenever a build is triggered.
     */
    private int amount = 0;
    /**
     * Upper-cased class names whose objects are not indexed, filled by InitializeTask.
     */
    private Hashtable notIndexHash = new Hashtable();
    /**
     * Pending ids, negative for deletions; drained by writeToTextIndexTable while it holds the
     * vector's own monitor.
     */
    private Vector idVector = new Vector();
    /**
     * Min-wait timer, restarted or prolonged for each new id.
     */
    private IndexTimerTask timerTask = null;
    /**
     * Max-wait timer, started once per batch and never prolonged by onMessage.
     */
    private IndexTimerTask timerTaskMax = null;

    private Timer initTimer = null;
    private Timer toIndexTimer = null;
    private JMSEventListenerBean jmsBean = null;
    private JMSEventController eventController = null;
    /**
     * When set, the next onMessage unsubscribes everything and drops its message; connectEvents
     * clears it again.
     */
    public static boolean killTest = false;
    private long minIndexTime = 0;

    private SessionController sessionController = null;

    // the last wait times from LuceneProperties.
    // this is needed, if the property values are changed, to reset the timer function.
    private long lastIndexMaxWaitTime = 0;
    private long lastIndexMinWaitTime = 0;

    public ToTextIndexService() {
    }

    public void start() {
        System.err.println("---------- Starting ToTextIndex Service -------------");
        try {
            InitializeTask initTask = new InitializeTask(this);
            initTask.setJmsEventListener(this);
            // Daemon timer retrying initialization every second after a one-second delay.
            initTimer = new Timer(true);
            initTimer.schedule(initTask, 1000, 1000);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    public void stop() {
        System.err.println("---------- Stopping ToTextIndex Service  -------------");
        // toIndexTimer, jmsBean and the other setup are only created by the init task, so they may
        // still be null when stopping before initialization completes.
        if (initTimer != null) {
            initTimer.cancel();
        }
        if (toIndexTimer != null) {
            toIndexTimer.cancel();
        }

        // Cancelling an IndexTimerTask only sets its flag; its thread finishes sleeping and then
        // skips the build.
        if (timerTaskMax != null) {
            timerTaskMax.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        disconnectEvents();
        if (jmsBean != null) {
            jmsBean.setRemoveEvent(true);
        }
    }

    /**
     * Subscribe to the update, create and delete object topics
     */
    private void connectEvents() {
        try {
            // Cleared so a resubscription after a kill test accepts messages again.
            killTest = false;
            MessageUtils messageUtils = new MessageUtils();
            messageConnectionHolders.addElement(messageUtils.registerSubScriber(this, "updateObjectListener"));
            messageConnectionHolders.addElement(messageUtils.registerSubScriber(this, "createObjectListener"));
            messageConnectionHolders.addElement(messageUtils.registerSubScriber(this, "deleteObjectListener"));
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }

    }

    private void disconnectEvents() {
        int len = messageConnectionHolders.size();
        MessageUtils mu = new MessageUtils();
        // Each unregister failure is ignored so the remaining holders are still released.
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

    /*
     * (non-Javadoc)
     *
     * @see valdator.roi.ejb.common.JMSEventListenerInterface#reconnectEvent()
     */
    @Override
    public void reconnectEvent() {
        // Disconnecting first keeps a reconnect from stacking subscriptions.
        disconnectEvents();
        connectEvents();
    }

    @Override
    public void sendCheckEvent() {
        // Sends a check event for this bean; queueing skips any message for which checkMyEvent
        // returns true.
        eventController.sendMyEvent(jmsBean, "updateObjectListener");
    }

    /**
     * Test-and-set: the first caller gets false and becomes the draining thread; onMessage resets
     * the flag in its finally block.
     */
    private synchronized boolean isStarted() {
        if (isStarted) {
            return true;
        } else {
            isStarted = true;
            return false;
        }
    }

    /**
     * Synchronized FIFO. A message is appended unless checkMyEvent returns true for it, and null
     * is returned; null polls and removes the head, returning null when the queue is empty.
     */
    private synchronized Message queueing(Message msg) {
        if (msg != null) {
            if (!eventController.checkMyEvent(jmsBean, msg)) {
                queue.addElement(msg);
            }
            return null;
        } else {
            Message nextMessage = null;
            if (queue.size() > 0) {
                nextMessage = (Message) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            return nextMessage;
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (killTest) {
            System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
            disconnectEvents();
            return;
        }
        // Queued before the drain check, so if another thread is draining, that drain picks this
        // message up and this call returns at once.
        queueing(msg);
        if (!isStarted()) {
            try {
                while ((msg = queueing(null)) != null) {
                    try {
                        connect();
                        // Properties are read per message, so a changed buffer size or wait time
                        // takes effect with the next id.
                        LuceneProperties lp = new LuceneProperties(sessionController);
                        // Should this object be indexed?
                        Object doNotIndex = msg.getObjectProperty("doNotIndex");
                        // Messages carrying doNotIndex are skipped before they are counted.
                        if (doNotIndex == null) {
                            // Counted before the class-name check, so ids of excluded classes
                            // still count toward the buffer limit.
                            amount++;
                            Long id = (Long) msg.getObjectProperty("value");
                            String eventType;
                            eventType = (String) msg.getObjectProperty("eventType");
                            String className = null;
                            try {
                                className = (String) msg.getObjectProperty("className");
                            } catch (Exception e) {
                            }
                            // Class names are compared upper-cased, matching how InitializeTask
                            // stores them.
                            if ((className != null)
                                    && ((className == null) || (notIndexHash.containsKey(className.toUpperCase())))) {
                                // this element should not be indexed.
                                continue;
                            }
                            try {
                                // Example: a deletion of object 42 is recorded as -42.
                                if ("deleteObjectListener".equals(eventType)) {
                                    // if eventType == deleteObjectListener the id must be changed to
                                    // negative to remove the id from the index
                                    id = Long.valueOf(-id.longValue());
                                }
                                idVector.addElement(id);
                                // check if the Buffer is full
                                if (amount > lp.getBuildIndexBufferdDocuments()) {
                                    if (timerTask != null) {
                                        timerTask.cancel();
                                    }
                                    if (timerTaskMax != null) {
                                        timerTaskMax.cancel();
                                    }
                                    amount = 0;

                                    buildIndex();
                                    // Skips timer handling; since both timers are now cancelled,
                                    // the next id starts fresh ones.
                                    continue;
                                }
                                // if the timer is canceled or the minwaittime changed, restart it
                                if (lastIndexMinWaitTime != lp.getBuildIndexMinWaitTime() || timerTask == null
                                        || timerTask.isCanceled()) {
                                    if (timerTask != null) {
                                        timerTask.cancel();
                                    }
                                    lastIndexMinWaitTime = lp.getBuildIndexMinWaitTime();
                                    // Wait times are configured in seconds and converted to
                                    // milliseconds; the old task is handed over so the new one
                                    // cancels it when it finishes.
                                    timerTask = new IndexTimerTask(this, lastIndexMinWaitTime * 1000, "MinWaitTime",
                                            timerTask);
                                    timerTask.start();
                                }
                                // else give it some more seconds.
                                else {
                                    // Re-arms the running task's waiting flag, so after its
                                    // current sleep it sleeps one more full delay; a build thus
                                    // needs a quiet spell of at least one delay.
                                    timerTask.waitAgain();
                                }

                                // if the timer is canceled or the maxwaittime changed, restart it
                                if (lastIndexMaxWaitTime != lp.getBuildIndexMaxWaitTime() || timerTaskMax == null
                                        || timerTaskMax.isCanceled()) {
                                    if (timerTaskMax != null) {
                                        timerTaskMax.cancel();
                                    }
                                    lastIndexMaxWaitTime = lp.getBuildIndexMaxWaitTime();
                                    // Unlike the min timer, a running max timer is left alone, so
                                    // it fires one max delay after it started even while ids keep
                                    // arriving.
                                    timerTaskMax = new IndexTimerTask(this, lastIndexMaxWaitTime * 1000, "MaxWaitTime",
                                            timerTaskMax);
                                    timerTaskMax.start();
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception jmsE) {
                        // Failures reading the message are printed and draining continues with the
                        // next one.
                        jmsE.printStackTrace();
                    }
                }
            } finally {
                // Reset in finally so later messages can start a new drain even after an unchecked
                // failure.
                isStarted = false;
            }
        }
    }

    /**
     * Lazy system-user login: a failure is swallowed and sessionController stays null, so the next
     * call tries again; an existing session is only refreshed.
     */
    private void connect() throws Exception {
        if (sessionController == null) {
            try {
                RoiProperties rp = new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(rp.getRoiSystemUser());
                credential.setPassWord(rp.getRoiSystemPassword());
                credential.setModulInfo("TextIndexService");
                sessionController = SessionController.connect(credential);
            } catch (Exception e) {
            }
        } else {
            sessionController.reconnectIfNeeded();
        }
    }

    /**
     * Flushes pending ids first, then publishes a message with value "index" on the
     * textIndexListener topic to request the build.
     */
    private void buildIndex() throws Exception {
        // write the id(s) to database
        writeToTextIndexTable();
        // send JMS message for buildIndex
        MessageUtils messageUtils = new MessageUtils();
        MessageBean mb = new MessageBean();
        mb.setObjectProperty("value", "index");
        mb.setObjectProperty("eventType", "textIndexListener");
        messageUtils.publishToTopic("textIndexListener", mb, true);
    }

    /**
     * Write Object id into the TOTEXTINDEX table.
     *
     * @throws Exception
     */
    private void writeToTextIndexTable() throws Exception {
        // Vector methods lock the vector itself, so addElement calls from onMessage wait until
        // this write ends and len matches the contents.
        synchronized (idVector) {
            RoiTransactionHandler rth = null;
            int len = idVector.size();
            PreparedStatement ps = null;
            String insert = null;
            Connection conn = null;
            if (len > 0) {
                try {
                    rth = new RoiTransactionHandler();
                    rth.begin();
                    ConnectionUtils cu = new ConnectionUtils(null);
                    conn = cu.getDataSource().getConnection();
                    insert = "insert into TOTEXTINDEX (ID) values (?)";
                    ps = conn.prepareStatement(insert);
                    // Each id is removed from the head before it is inserted, so an id whose
                    // insert fails is not retried.
                    for (int i = 0; i < len; i++) {
                        // get the first id from the vector
                        Long id = null;
                        try {
                            id = (Long) idVector.elementAt(0);
                            idVector.removeElementAt(0);
                        } catch (Exception e) {
                        }
                        try {
                            if (id != null) {
                                ps.setLong(1, id.longValue());
                                ps.execute();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // rth is nulled after a successful end, so the finally block aborts only a
                    // transaction that did not complete.
                    rth.end();
                    rth = null;
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                } finally {
                    try {
                        if (ps != null) {
                            ps.close();
                        }
                        ps = null;
                        if (conn != null) {
                            conn.close();
                        }
                        conn = null;
                    } catch (Exception e) {
                    }
                    try {
                        if (rth != null) {
                            rth.abort();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * This thread waits for a prescribed delay and then writes the ids from
     * the idVector in the TOTEXTINDEX table and triggers the index build.
     */
    private static class IndexTimerTask extends Thread {

        /**
         * Sleep length in milliseconds.
         */
        private long delay = 0;
        /**
         * Re-armed by waitAgain and tested after each sleep to decide whether to sleep again.
         */
        private boolean waiting = true;
        /**
         * When set before the sleeps end, the build is skipped; run also sets it on finishing.
         */
        private boolean canceled = false;
        private String ident = null;
        // this tt is for cleanup the previous thread
        // to avoid a memory leak
        private IndexTimerTask tt;
        private final ToTextIndexService service;

        private IndexTimerTask(final ToTextIndexService service, long delay, String ident, IndexTimerTask tt) {
            this.service = service;
            this.delay = delay;
            this.ident = ident;
            this.waiting = true;
            this.canceled = false;
            this.tt = tt;
        }

        /**
         * Set waiting time to prolong
         */
        public void waitAgain() {
            this.waiting = true;
        }

        /**
         * cancel processing
         */
        public void cancel() {
            this.canceled = true;
        }

        /**
         * Is my Thread canceled?
         *
         * @return true if canceled
         */
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void run() {
            // run the process
            try {
                System.err.println("ToTextIndex: " + ident + ", waiting: " + delay + " milliseconds");
                // Example: with delay 5000 and waitAgain at 3000 ms, the first sleep ends at 5000
                // and finds waiting true, so it sleeps until 10000; with no further call the loop
                // ends there.
                while (waiting) {
                    waiting = false;
                    sleep(delay);
                }
                if (!canceled) {
                    // Resets the shared counter so the next batch counts from zero.
                    service.amount = 0;
                    try {
                        System.err.println("ToTextIndex: " + ident + ", starting buildIndex");
                        service.buildIndex();
                    } catch (Exception e) {
                        // errors during the index building are ignored
                    }
                }
                // clean up ...
                if (tt != null) {
                    try {
                        tt.cancel();
                    } catch (Exception e) {
                    }
                }
                tt = null;
                // Marking itself cancelled makes isCanceled true, so the next id starts a new
                // timer instead of calling waitAgain on a finished thread.
                canceled = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * This is the write timer function
     */
    private static class ToIndexTimerTask extends TimerTask {
        private final ToTextIndexService service;

        private ToIndexTimerTask(final ToTextIndexService service) {
            this.service = service;
        }

        @Override
        public void run() {
            try {
                // Runs every second from toIndexTimer, moving pending ids into TOTEXTINDEX without
                // requesting a build, so ids reach the table between builds too.
                service.writeToTextIndexTable();
            } catch (Exception e) {
                // errors while writing the table are ignored
            }
        }
    }

    private static class InitializeTask extends TimerTask {

        private JMSEventListenerInterface jmsEventListener;
        private final ToTextIndexService service;

        private InitializeTask(ToTextIndexService service) {
            this.service = service;
            this.jmsEventListener = null;
        }

        @Override
        public void run() {
            // Subscription and cancellation happen only after the whole setup succeeds, so a
            // failure anywhere in setup retries on the next tick.
            if (ServiceUtils.systemStarted()) {
                // connect swallows its own failures, so setup can go on here with a null
                // sessionController.
                try {
                    service.connect();
                    RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(service.sessionController);
                    System.err.println("ToTextIndexService: Server is started, sessionController: "
                            + service.sessionController);
                    // here comes the code to fill the notIndexHash.
                    // class names in this hash are excluded from the indexing process.
                    String classNames = rpmd.getClassnameNotToTextindex();
                    if (classNames != null) {
                        // The comma-separated list is upper-cased before splitting: "Doc,Mail"
                        // yields DOC and MAIL. Names are not trimmed, so spaces around commas stay
                        // part of them.
                        classNames = classNames.toUpperCase();
                        StringTokenizer st = new StringTokenizer(classNames, ",");
                        while (st.hasMoreElements()) {
                            String className = st.nextToken();
                            if (className != null) {
                                // On a retry after a later failure the names are already present
                                // and are not added again.
                                if (!service.notIndexHash.containsKey(className)) {
                                    service.notIndexHash.put(className, "");
                                }
                            }
                        }
                    }
                    service.jmsBean = new JMSEventListenerBean();
                    // Id is "ToTextIndexService_" followed by the listener's hashCode.
                    service.jmsBean.setId(new StringBuffer().append("ToTextIndexService_")
                            .append(jmsEventListener.hashCode()).toString());
                    service.jmsBean.setJmsEventListener(jmsEventListener);
                    service.eventController = JMSEventController.getInstance();
                    service.eventController.registerListener(service.jmsBean);

                    // init timetask to write toTextIndex table
                    ToIndexTimerTask indexTT = new ToIndexTimerTask(service);
                    // Non-daemon timer flushing ids every second after a one-second delay.
                    service.toIndexTimer = new Timer();
                    service.toIndexTimer.schedule(indexTT, 1000, 1000);
                    service.connectEvents();
                    service.initTimer.cancel();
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
