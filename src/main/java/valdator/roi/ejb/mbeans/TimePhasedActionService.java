/*
 * Collects object-update and relation-add messages into a static, deduplicated queue, which
 * TimePhasedActionTimerService drains. start() only schedules a daemon timer. Its InitializeTask
 * polls each second until ServiceUtils.systemStarted() reports true. It then cancels the timer,
 * creates the key table, subscribes to the two topics and registers a JMSEventListenerBean with
 * the JMSEventController singleton. onMessage feeds each message into queueing, and the timer
 * service polls the same method with null to take the head once it has aged two seconds, handing
 * deferred messages back through reAdd. The queue, key table, bean and controller are static, so
 * every instance shares them.
 */
package valdator.roi.ejb.mbeans;

import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class TimePhasedActionService implements TimePhasedActionServiceMBean, MessageListener,
        JMSEventListenerInterface {

    /**
     * Subscription handles returned by connectEvents, kept so disconnectEvents can unregister each
     * one.
     */
    private Vector messageConnectionHolders = new Vector();
    private boolean isStarted = false;
    /**
     * Static FIFO of IntMsgBean entries shared with the timer service; its monitor also guards the
     * messages table.
     */
    private static Vector queue = new Vector();
    private static JMSEventListenerBean jmsBean = null;
    private static JMSEventController eventController = null;
    /**
     * Keys of the messages currently queued, used to drop duplicates; created by InitializeTask,
     * so it stays null until the system has started.
     */
    private static Hashtable messages = null;
    private Timer initTimer = null;

    public TimePhasedActionService() {
    }

    public void start() {
        System.err.println("---------- Starting TimePhasedActionService Service  -------------");
        try {
            InitializeTask initTask = new InitializeTask(this);
            initTask.setJmsEventListener(this);
            // Daemon timer: first run after 1000 ms, then every 1000 ms until InitializeTask
            // cancels it.
            initTimer = new Timer(true);
            initTimer.schedule(initTask, 1000, 1000);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    public void stop() {
        System.err.println("---------- Stopping TimePhasedActionService Service  -------------");
        if (initTimer != null) {
            initTimer.cancel();
        }
        disconnectEvents();
        // jmsBean is only assigned once the init task has seen a started system, so it may still
        // be null when stopping before that point.
        if (jmsBean != null) {
            jmsBean.setRemoveEvent(true);
        }
    }

    /**
     * Subscribe to the updateObjectListener and addRelationListener topics so that this service can receive messages
     */
    private void connectEvents() {
        try {
            MessageUtils messageUtils = new MessageUtils();
            messageConnectionHolders.addElement(messageUtils.registerSubScriber(this, "updateObjectListener"));
            messageConnectionHolders.addElement(messageUtils.registerSubScriber(this, "addRelationListener"));
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    private void disconnectEvents() {
        int len = messageConnectionHolders.size();
        MessageUtils mu = new MessageUtils();
        // A failing unregister is ignored so the remaining holders are still released; clearing
        // afterwards lets connectEvents start from an empty list.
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
        // Disconnecting first keeps a reconnect from leaving duplicate subscriptions behind.
        disconnectEvents();
        connectEvents();
    }

    @Override
    public void sendCheckEvent() {
        // Sends a check event for this listener's bean on updateObjectListener; queueing skips any
        // message for which checkMyEvent returns true.
        eventController.sendMyEvent(jmsBean, "updateObjectListener");
    }

    private synchronized boolean isStarted() {
        if (isStarted) {
            return true;
        }
        isStarted = true;
        return false;
    }

    /**
     * With a message, wraps it as an IntMsgBean and appends it unless checkMyEvent returns true or
     * its key is already queued, then returns null. With null, polls the head: null on an empty
     * queue, the string "wait" while the head has been queued 2000 ms or less, else the head
     * itself, removed and its key freed. Example: a head queued at t gives "wait" when polled at
     * t+1500 and the bean at t+2500.
     */
    public static Object queueing(Message msg) {
        synchronized (queue) {
            if (msg != null) {
                if (!eventController.checkMyEvent(jmsBean, msg)) {
                    IntMsgBean mb = new IntMsgBean(msg);
                    if (!messages.containsKey(mb.getKey())) {
                        try {
                            mb.setQueueTime(System.currentTimeMillis());
                            // The key is recorded before the message is queued, so a later message
                            // with the same key is ignored until this one is taken off the queue.
                            messages.put(mb.getKey(), "");
                        } catch (Exception e) {
                        }
                        queue.addElement(mb);
                    }
                }
                return null;
            } else {
                IntMsgBean nextMessage = null;
                if (queue.size() > 0) {
                    nextMessage = (IntMsgBean) queue.elementAt(0);
                    long time = nextMessage.getQueueTime();
                    if ((System.currentTimeMillis() - time) <= 2000) {
                        return "wait";
                    }
                    messages.remove(nextMessage.getKey());
                    queue.removeElementAt(0);
                }
                return nextMessage;
            }

        }
    }

    /**
     * Appends at the tail without recording the key in messages, so a new event for the same key
     * may be queued beside it; the shown callers reset the queue time first, so the entry waits
     * another two seconds.
     */
    public static void reAdd(IntMsgBean msg) {
        synchronized (queue) {
            queue.addElement(msg);
        }
    }

    @Override
    public void onMessage(Message msg) {
        queueing(msg);
    }

    private static class InitializeTask extends TimerTask {

        /**
         * Must be set before the first run; run uses its hashCode for the bean id and registers it
         * as the bean's listener.
         */
        private JMSEventListenerInterface jmsEventListener;
        private final TimePhasedActionService service;

        private InitializeTask(TimePhasedActionService service) {
            this.service = service;
            this.jmsEventListener = null;
        }

        @Override
        public void run() {
            // Until the system has started each tick does nothing, and the timer fires again a
            // second later.
            if (ServiceUtils.systemStarted()) {
                System.err.println("TimePhasedActionService: Server is started");
                // Cancelled before setup, so a failure below is only printed and setup is not
                // retried.
                service.initTimer.cancel();

                try {
                    messages = new Hashtable();
                    service.connectEvents();
                    jmsBean = new JMSEventListenerBean();
                    // Id is "TimePhasedActionService_" followed by the listener's hashCode.
                    jmsBean.setId(new StringBuffer().append("TimePhasedActionService_")
                            .append(jmsEventListener.hashCode()).toString());
                    jmsBean.setJmsEventListener(jmsEventListener);
                    eventController = JMSEventController.getInstance();
                    eventController.registerListener(jmsBean);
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
