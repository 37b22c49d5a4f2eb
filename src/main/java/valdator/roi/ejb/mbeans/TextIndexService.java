/*
 * Keeps the full-text index up to date in response to messages on the "textIndexListener" topic.
 * start schedules a task that, once the system is up, subscribes this service, registers a JMS
 * event listener bean and publishes an "index" message. A message that is neither matched by
 * checkMyEvent nor received while indexing is disabled queues a token. The first thread to arrive
 * drains the queue, building the index in batches per token, each batch in its own transaction.
 * Before each export it waits for running searches to end and blocks new ones through
 * RoiIndexSyncBean, then lifts the block.
 */
package valdator.roi.ejb.mbeans;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.utils.WaitThread;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.LuceneProperties;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.lucene.ejb.beans.RoiIndexSyncBean;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.lucene.search.BooleanQuery;

public class TextIndexService implements TextIndexServiceMBean, MessageListener, JMSEventListenerInterface {
    /**
     * Bumped by every queueing call; its values become the queued tokens.
     */
    private long count = 0;
    /**
     * Test-and-set flag used by isStarted(); it is true while a thread is draining the queue in
     * onMessage.
     */
    private boolean isStarted = false;

    private MessageConnectionHolder messageConnectionHolder = null;
    private SessionController sessionController = null;
    private Timer initTimer = null;
    /**
     * FIFO of Long tokens. Only their presence matters: each one triggers one build cycle.
     */
    private Vector queue = new Vector();

    /**
     * Created by InitializeTask; null until that task has run.
     */
    private JMSEventListenerBean jmsBean = null;
    private JMSEventController eventController = null;

    /**
     * When set, the next message unsubscribes the service and nothing is built.
     */
    public static boolean killTest = false;

    public void start() {
        System.err.println("---------- Starting Text Index Service -------------");
        try {
            InitializeTask initTask = new InitializeTask(this);
            initTask.setJmsEventListener(this);
            initTimer = new Timer(true);
            // A daemon timer: the first run comes after 1000 ms, then one every 1000 ms until the
            // system is started.
            initTimer.schedule(initTask, 1000, 1000);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    public void stop() {
        System.err.println("---------- Stopping Text Index Service -------------");
        try {
            disconnectEvents();
        } catch (Exception e) {
        }
        jmsBean.setRemoveEvent(true);
    }

    /**
     * Subscribes this object to the "textIndexListener" topic and keeps the holder that
     * disconnectEvents needs.
     */
    private void connectEvents() {
        try {
            MessageUtils messageUtils = new MessageUtils();
            messageConnectionHolder = messageUtils.registerSubScriber(this, "textIndexListener");
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Unsubscribes using the stored holder; any failure is ignored.
     */
    private void disconnectEvents() {
        try {
            MessageUtils mu = new MessageUtils();
            mu.unregisterSubScriber(messageConnectionHolder);
        } catch (Exception e) {
        }
    }

    public void reconnectEvent() {
        disconnectEvents();
        connectEvents();
    }

    /**
     * Sends an event for jmsBean on the topic. onMessage skips messages that checkMyEvent matches
     * to jmsBean, so such events do not start a build.
     */
    public void sendCheckEvent() {
        eventController.sendMyEvent(jmsBean, "textIndexListener");
    }

    /**
     * The first caller gets false and becomes the single draining thread; later callers get true
     * and return.
     */
    private synchronized boolean isStarted() {
        if (isStarted) {
            return true;
        }
        isStarted = true;
        return false;
    }

    /**
     * Every call increments count. A non-null argument queues the new count, not the argument, and
     * returns null. A null argument pops the oldest token, or returns null when the queue is
     * empty. Example: count is 4 and onMessage passes 4, so 5 is queued; the pop in the drain loop
     * raises count to 6 and returns 5.
     */
    private synchronized Long queueing(Long countL) {
        count++;
        if (countL != null) {
            queue.addElement(new Long(count));
            return null;
        }
        Long nextCount = null;
        if (queue.size() > 0) {
            nextCount = (Long) queue.elementAt(0);
            queue.removeElementAt(0);
        }
        return nextCount;
    }

    public void onMessage(Message msg) {
        if (killTest) {
            System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
            disconnectEvents();
            return;
        }
        MetaDb mdb = null;
        // Messages that checkMyEvent matches to jmsBean are ignored entirely.
        if (!eventController.checkMyEvent(jmsBean, msg)) {
            System.err.println("==== Index Service, got event ====");
            if (isTextIndexServiceEnabled()) {
                Long countL = new Long(count);
                // Queued first so that a message arriving during a drain is picked up by the drain
                // already running.
                queueing(countL);
                if (!isStarted()) {
                    RoiTransactionHandler rth = null;
                    while ((countL = queueing(null)) != null) {
                        try {
                            boolean hasMore = true;
                            LuceneProperties lp = new LuceneProperties(sessionController);
                            int maxDocumentsByTransaction = lp.getMaxDocumentsByTransaction();
                            // Keeps indexing while buildIndex reports more documents and the
                            // service stays enabled. Each batch of up to maxDocumentsByTransaction
                            // documents gets its own transaction.
                            while (hasMore && isTextIndexServiceEnabled()) {
                                connect();
                                rth = new RoiTransactionHandler();
                                rth.begin();
                                System.err.println("==== Build Index ====");
                                hasMore = sessionController.buildIndex(maxDocumentsByTransaction);
                                System.err.println("==== Index Build finished ====");
                                // Defaults, used when MetaDb has no value or the value does not
                                // parse.
                                long maxWaitTime = 60000;
                                long waitTime = 100;
                                try {
                                    // MetaDb is fetched once per drain and reused by later batches
                                    // and by the finally block.
                                    if (mdb == null) {
                                        mdb = sessionController.getMetaDbInstance();
                                    }

                                    try {
                                        String value = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/MaxWaitTime")[0];
                                        maxWaitTime = new Long(value).longValue();
                                    } catch (Throwable x) {}

                                    try {
                                        String value = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/WaitTime")[0];
                                        waitTime = new Long(value).longValue();
                                    } catch (Throwable x) {}
                                } catch (Throwable e) {
                                }
                                boolean stop = true;
                                // Waits for the search counter to reach zero. Once it does,
                                // stopSearch is set under the same lock, so no new search can slip
                                // in. If the time budget runs out first, the export still runs,
                                // with searches not blocked.
                                while (stop && maxWaitTime > 0) {
                                    // Block new searches as soon as no search is running
                                    synchronized (RoiIndexSyncBean.syncer) {
                                        if (RoiIndexSyncBean.getSearchCounter() <= 0) {
                                            System.err.println("Search stopped (1)");
                                            RoiIndexSyncBean.setStopSearch(true);
                                            stop = false;
                                        }
                                    }
                                    if (stop) {
                                        System.err.println("\\nIndex-Commit Wait : " + maxWaitTime + " , waitTime : " + waitTime + "\n\n");
                                        WaitThread wt = new WaitThread(waitTime);
                                        wt.doWait();
                                        // Example: 60000 and 100 allow at most 600 waits before
                                        // the loop ends.
                                        maxWaitTime = maxWaitTime - waitTime;
                                    }
                                }

                                System.err.println("Start index Export");
                                // The export runs inside the batch transaction, which is ended
                                // right after.
                                sessionController.exportIndex();
                                System.err.println("End index Export");
                                rth.end();
                                rth = null;
                                // Searches are unblocked between batches; after the last batch the
                                // finally block unblocks them.
                                if (hasMore) {
                                    synchronized (RoiIndexSyncBean.syncer) {
                                        RoiIndexSyncBean.setStopSearch(false);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace(System.err);
                        } finally {
                            // rth is non-null only if the batch failed before end, so only an
                            // unfinished transaction is aborted.
                            if (rth != null) {
                                try {
                                    rth.abort();
                                    rth = null;
                                } catch (Exception e) {
                                }
                            }
                            // Runs after every token's cycle, whether it failed or not. It
                            // reapplies the MaxClauseCount setting to BooleanQuery, a static limit
                            // set here through an instance, and always lifts the search block. A
                            // missing or unparsable setting is ignored.
                            synchronized (RoiIndexSyncBean.syncer) {
                                try {
                                    String value = null;
                                    value = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/MaxClauseCount")[0];
                                    int maxSearchCounter = new Integer(value).intValue();
                                    BooleanQuery bq = new BooleanQuery();
                                    bq.setMaxClauseCount(maxSearchCounter);
                                } catch (Throwable x) {}

                                RoiIndexSyncBean.setStopSearch(false);
                            }

                        }
                    }
                    // Gives up the drain role so the next message starts a new drain.
                    isStarted = false;
                }
            }
        }

    }

    /**
     * Returns true when the property is missing or anything fails. Otherwise Boolean parsing
     * counts only "true", in any letter case, as enabled. Through connect it also logs in on first
     * use.
     */
    private boolean isTextIndexServiceEnabled() {
        boolean enabled = true;
        try {
            connect();
            MetaDb mdb = sessionController.getMetaDbInstance();
            String sEnabled = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/textindexenabled")[0];
            enabled = new Boolean(sEnabled).booleanValue();
        } catch (Throwable e) {
        }
        return enabled;
    }

    /**
     * Logs in with the system user from RoiProperties on first use, and otherwise reconnects if
     * needed. A failed login is logged and leaves the controller null.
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
                e.printStackTrace(System.err);
            }
        } else {
            sessionController.reconnectIfNeeded();
        }
    }

    /**
     * Runs each second until the system reports started, then cancels its timer at once, so the
     * setup below runs only once even if it fails.
     */
    private static class InitializeTask extends TimerTask {
        /**
         * Listener handed to the JMS event bean; start sets it to the service itself.
         */
        private JMSEventListenerInterface jmsEventListener;
        private final TextIndexService owner;

        private InitializeTask(TextIndexService owner) {
            this.owner = owner;
            this.jmsEventListener = null;
        }

        public void run() {
            if (ServiceUtils.systemStarted()) {
                System.err.println("TextIndexService: Server is started");
                owner.initTimer.cancel();
                try {
                    owner.connectEvents();
                    owner.jmsBean = new JMSEventListenerBean();
                    // The id is built from the listener's hash code.
                    owner.jmsBean.setId("TextIndexService_" + jmsEventListener.hashCode());
                    owner.jmsBean.setJmsEventListener(jmsEventListener);
                    owner.eventController = JMSEventController.getInstance();
                    owner.eventController.registerListener(owner.jmsBean);
                    // a first build at start: it makes the index of what the install queued, so
                    // that searches find one before the first change is indexed
                    MessageBean mb = new MessageBean();
                    mb.setObjectProperty("value", "index");
                    mb.setObjectProperty("eventType", "textIndexListener");
                    new MessageUtils().publishToTopic("textIndexListener", mb, true);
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
