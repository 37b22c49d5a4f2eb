/*
 * Collects access-counter messages arriving over JMS and writes them in batches, each batch inside
 * one RoiTransactionHandler transaction. start polls once a second until
 * ServiceUtils.systemStarted() holds. It then subscribes to "updateAccessCounterListener" and
 * registers a JMSEventListenerBean, so the service can skip events it sent itself. onMessage
 * appends every message to a queue, and whichever call claims the isStarted flag drains that queue
 * into msgVector. A batch is flushed once more than amountToCollect messages have built up, or
 * idleTimer milliseconds after the last message. Flushes run under the msgVector lock, either
 * inline or on a daemon Timer, using a SessionController opened with the system credentials from
 * RoiProperties.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.common.AccessCounterUtils;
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

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class AccessCounterService implements AccessCounterServiceMBean, MessageListener, JMSEventListenerInterface

{
    /**
     * Holds the subscriptions made by connectEvents, so that disconnectEvents can unregister each
     * of them.
     */
    private Vector messageConnectionHolders = new Vector();

    /**
     * Claimed by one onMessage call at a time through isStarted(). While it is set, other calls
     * only enqueue their message and return.
     */
    private boolean isStarted = false;
    /**
     * Inbound messages waiting to be batched; this is read and written only inside the
     * synchronized queueing method.
     */
    private Vector queue = new Vector();
    private Timer initTimer = null;
    private Timer timer = null;
    /**
     * Counts messages added to msgVector since the last flush. With amountToCollect at 1000, the
     * 1001st message takes the count above the threshold and triggers an inline flush.
     */
    private int amount = 0;
    /**
     * Idle delay in milliseconds: if the count threshold is not reached, a flush runs this long
     * after the most recent message.
     */
    private int idleTimer = 2000;
    private int amountToCollect = 1000;
    private SessionController sessionController = null;
    /**
     * The current batch. Its monitor serialises inline flushes in onMessage with timer-driven
     * flushes in AccessCounterTimerTask.
     */
    private Vector msgVector = new Vector();

    private JMSEventListenerBean jmsBean = null;
    private JMSEventController eventController = null;

    /**
     * While true, onMessage drops every incoming message and unsubscribes the service.
     */
    public static boolean killTest = false;

    public AccessCounterService()
    {
    }

    public void start()
    {
        System.err.println("---------- Starting AccessCounter Service -------------");
        try
        {
            InitializeTask initTask = new InitializeTask(this);
            initTask.setJmsEventListener(this);
            initTimer = new Timer(true);
            // Polls every second on a daemon thread because the system may not have started yet;
            // InitializeTask cancels this timer once it has.
            initTimer.schedule(initTask, 1000, 1000);
        }
        catch (Exception ex)
        {
            ex.printStackTrace(System.err);
        }
    }

    private static class InitializeTask extends TimerTask
    {
        private final AccessCounterService accessCounterService;
        private JMSEventListenerInterface jmsEventListener;

        private InitializeTask(AccessCounterService accessCounterService)
        {
            this.accessCounterService = accessCounterService;
            this.jmsEventListener = null;
        }

        public void run()
        {
            if (ServiceUtils.systemStarted())
            {
                // The timer is cancelled before the setup, so a failure in the setup below is only
                // printed and never attempted again.
                accessCounterService.initTimer.cancel();
                try
                {
                    accessCounterService.connectEvents();
                    accessCounterService.jmsBean = new JMSEventListenerBean();
                    // checkMyEvent in queueing compares incoming messages against this bean, which
                    // is how the service drops events it sent itself.
                    accessCounterService.jmsBean.setId("AccessCounterService_" + jmsEventListener.hashCode());
                    accessCounterService.jmsBean.setJmsEventListener(jmsEventListener);
                    accessCounterService.eventController = JMSEventController.getInstance();
                    accessCounterService.eventController.registerListener(accessCounterService.jmsBean);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace(System.err);
                }
            }
        }

        public void setJmsEventListener(JMSEventListenerInterface jmsEventListener)
        {
            this.jmsEventListener = jmsEventListener;
        }
    }

    public void stop()
    {
        System.err.println("---------- Stopping AccessCounter Service  -------------");
        if (initTimer != null)
        {
            initTimer.cancel();
        }
        disconnectEvents();
        // jmsBean is only set once the init task has run, so it may still be null when stopping
        // before that.
        if (jmsBean != null)
        {
            jmsBean.setRemoveEvent(true);
        }
    }

    private void connectEvents()
    {
        try
        {
            MessageUtils messageUtils = new MessageUtils();
            messageConnectionHolders.addElement(messageUtils.registerSubScriber(this, "updateAccessCounterListener"));
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }

    private void disconnectEvents()
    {
        // A failing unsubscribe is ignored so the remaining holders are still released, and the
        // list is cleared either way.
        int len = messageConnectionHolders.size();
        MessageUtils mu = new MessageUtils();
        for (int i = 0; i < len; i++)
        {
            try
            {
                MessageConnectionHolder messageConnectionHolder = (MessageConnectionHolder) messageConnectionHolders.elementAt(i);
                mu.unregisterSubScriber(messageConnectionHolder);
            }
            catch (Exception e)
            {
            }
        }
        messageConnectionHolders.clear();
    }

    public void reconnectEvent()
    {
        disconnectEvents();
        connectEvents();
    }

    /**
     * Relies on eventController and jmsBean, which stay null until InitializeTask has run.
     */
    public void sendCheckEvent()
    {
        eventController.sendMyEvent(jmsBean, "updateAccessCounterListener");
    }

    /**
     * Atomic test-and-set: the first caller gets false and now owns the draining; later callers
     * get true until onMessage resets the flag.
     */
    private synchronized boolean isStarted()
    {
        if (isStarted)
        {
            return true;
        }
        isStarted = true;
        return false;
    }

    /**
     * Has two modes under one lock. A non-null message is enqueued, unless it is this service's
     * own event, and null is returned. A null argument pops and returns the oldest queued message,
     * or null when the queue is empty.
     */
    private synchronized Message queueing(Message msg)
    {
        if (msg != null)
        {
            if (eventController.checkMyEvent(jmsBean, msg))
            {
                // Message from myself
                return null;
            }
            queue.addElement(msg);
            return null;
        }
        Message nextMessage = null;
        if (queue.size() > 0)
        {
            nextMessage = (Message) queue.elementAt(0);
            queue.removeElementAt(0);
        }
        return nextMessage;
    }

    public void onMessage(Message msg)
    {
        if (killTest)
        {
            System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
            disconnectEvents();
            return;
        }
        queueing(msg);
        // Only the call that claims the flag drains the queue, so messages enqueued by concurrent
        // calls are all processed on that one thread.
        if (!isStarted())
        {
            // Try to get the next message from the
            // Queue. If there is no message left,
            // leave the service
            while ((msg = queueing(null)) != null)
            {
                synchronized (msgVector)
                {
                amount++;
                try
                {
                    msgVector.addElement(msg);
                    // The code either flushes now or restarts the idle timer. A steady trickle
                    // therefore keeps postponing the timed flush: five messages arriving 100 ms
                    // apart flush about 2000 ms after the fifth.
                    if (amount > amountToCollect)
                    {
                        if (timer != null)
                        {
                            timer.cancel();
                        }
                        amount = 0;
                        updateAccessCounter();
                    }
                    else
                    {
                        if (timer != null)
                        {
                            timer.cancel();
                        }
                        AccessCounterTimerTask timerTask = new AccessCounterTimerTask(this);
                        timer = new java.util.Timer(true); // Start timer as Daemon
                        timer.schedule(timerTask, idleTimer);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace(System.err);
                }
                }
            }
            // Released once the queue reads empty; any message enqueued afterwards is drained by
            // the next onMessage call.
            isStarted = false;
        }
    }

    private void updateAccessCounter() throws Exception
    {
        RoiTransactionHandler rth = null;
        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();
            connect();
            AccessCounterUtils acu = new AccessCounterUtils(sessionController);
            // len is read once and element 0 is taken on each pass, so exactly the messages
            // present at the start are consumed. Both callers hold the msgVector lock, so no
            // messages are added meanwhile.
            int len = msgVector.size();
            for (int i = 0; i < len; i++)
            {
                Message msg = (Message) msgVector.elementAt(0);
                // Each message is removed before it is applied. If a call throws, the messages
                // already taken are dropped with the aborted transaction, and the rest stay in
                // msgVector for the next flush.
                msgVector.removeElementAt(0);
                // Each message must carry Long object properties named value and user; any other
                // type fails the cast and aborts the batch.
                Long id = (Long) msg.getObjectProperty("value");
                Long userId = (Long) msg.getObjectProperty("user");
                acu.setAccessCounter(id, userId);
            }
            rth.end();
            // Set to null only after a successful end, so the finally block aborts only when an
            // earlier step threw.
            rth = null;
        }
        finally
        {
            if (rth != null)
            {
                rth.abort();
            }
        }
    }

    private void connect() throws Exception
    {
        // Opens the session lazily on the first flush, using the system user from RoiProperties,
        // and reuses it afterwards. A failed connect is printed and leaves sessionController null.
        if (sessionController == null)
        {
            try
            {
                RoiProperties rp = new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(rp.getRoiSystemUser());
                credential.setPassWord(rp.getRoiSystemPassword());
                credential.setModulInfo("AccessCounterService");

                sessionController = SessionController.connect(credential);
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        }
        else
        {
            sessionController.reconnectIfNeeded();
        }
    }

    private static class AccessCounterTimerTask extends TimerTask
    {
        private final AccessCounterService accessCounterService;

        private AccessCounterTimerTask(AccessCounterService accessCounterService)
        {
            this.accessCounterService = accessCounterService;
        }

        public void run()
        {
            // Runs on the timer thread, locked on msgVector against the batch work in onMessage.
            synchronized (accessCounterService.msgVector)
            {
            // Clearing timer and amount makes the next message start a fresh count and schedule a
            // new timer; a failed flush here is dropped without output.
            accessCounterService.timer = null;
            accessCounterService.amount = 0;
            try
            {
                accessCounterService.updateAccessCounter();
            }
            catch (Exception e)
            {
            }
            }
        }
    }
}
