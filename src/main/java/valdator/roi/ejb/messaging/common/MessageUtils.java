/*
 * JMS helpers: subscribing a listener to a named topic and recording the holder in JmsHolder,
 * deferred unsubscription through TransactionController, the final close, and three ways to send.
 * publishToTopic goes through the EventAgent bean and drops repeats from the same thread;
 * publishToQueue and sendThroughEJB open their own connection per call. The static counters are
 * shared by every instance.
 */
package valdator.roi.ejb.messaging.common;

import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.TransactionTracker;
import valdator.roi.ejb.interfaces.home.EventAgentHome;
import valdator.roi.ejb.interfaces.remote.EventAgentRemote;

import java.util.Enumeration;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class MessageUtils {
    /**
     * Open subscriptions; raised in registerSubScriber and lowered in finallyUnregisterSubScriber,
     * even when closing fails.
     */
    public static long subScriberCounter = 0;
    public Object syncObject = new Object();
    public static long sequenceId = 0;
    /**
     * Counts publishToTopic calls that were sent (realMessages) and those dropped as repeats
     * (doubleMessages).
     */
    public static long realMessages = 0;
    public static long doubleMessages = 0;

    /**
     * Non-transacted form of the overload below.
     */
    public MessageConnectionHolder registerSubScriber(MessageListener listener, String topicName)
            throws Exception {
        return registerSubScriber(listener, topicName, false);
    }

    public MessageConnectionHolder registerSubScriber(MessageListener listener, String topicName, boolean transacted)
            throws Exception {

        // Looks up the factory and the topic "topic/" plus topicName through
        // EJBHomeHolder.getHome.
        TopicConnectionFactory factory = (TopicConnectionFactory) EJBHomeHolder
                .getHome("java:/ConnectionFactory");
        Topic topic = (Topic) EJBHomeHolder.getHome("topic/" + topicName);

        TopicConnection connect = factory.createTopicConnection();
        TopicSession session = connect.createTopicSession(transacted, TopicSession.AUTO_ACKNOWLEDGE);
        TopicSubscriber subscriber = session.createSubscriber(topic);
        // The listener is attached before connect.start(), since JMS begins delivery only after
        // start.
        subscriber.setMessageListener(listener);
        connect.start();
        MessageConnectionHolder msgConnectionHolder = new MessageConnectionHolder();
        msgConnectionHolder.setTopicConnection(connect);
        msgConnectionHolder.setTopicSession(session);
        msgConnectionHolder.setTopicSubscriber(subscriber);
        // The registry id is what TransactionController later uses to find and close this holder.
        String jmsId = JmsHolder.addConnection(msgConnectionHolder);
        msgConnectionHolder.setJmsId(jmsId);

        synchronized (syncObject) {
            subScriberCounter++;
        }
        return msgConnectionHolder;
    }

    /**
     * Closes nothing itself; it only queues the id, and the close happens in
     * TransactionController.handleJMSDisconnect once no commit is open.
     */
    public void unregisterSubScriber(MessageConnectionHolder msgConnectionHolder) throws Exception {
        TransactionController.addJmsId(msgConnectionHolder.getJmsId());
    }

    /**
     * Returns 1 on the first call; synchronized keeps values unique across threads.
     */
    public static synchronized long getSequenceId() {
        sequenceId++;
        return sequenceId;
    }

    /**
     * Stops the connection, then closes the session and the connection; errors are printed, and
     * the counter is lowered in every case.
     */
    public void finallyUnregisterSubScriber(MessageConnectionHolder msgConnectionHolder) throws Exception {
        try {
            msgConnectionHolder.getTopicConnection().stop();
            msgConnectionHolder.getTopicSession().close();
            msgConnectionHolder.getTopicConnection().close();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            synchronized (syncObject) {
                subScriberCounter--;
            }
        }
    }

    /**
     * Publishes data to a topic through the EventAgent bean.
     */
    public void publishToTopic(String topicName, MessageBean value, boolean transacted) throws Exception {
        boolean doSend = true;
        // suppress events already sent from this thread
        try {
            Object o = value.getObjectProperty("value");
            Object o1 = value.getObjectProperty("valueRightObject");
            // Repeat tracking applies only when neither force property is set and "value" is a
            // Long. Example: topic "t", value 5 and valueRightObject 7 give msgId "t_5_7", or
            // "t_5" without the second value. A msgId already recorded for this thread's id is not
            // sent again. If valueRightObject is not a Long, the cast throws, "Error in Tracking"
            // is printed and the event is still sent.
            if (value.getObjectProperty("ForceEventAssistanceObject") == null
                    && value.getObjectProperty("forceTimePhasedAction") == null && o instanceof Long) {
                Long l = (Long) o;
                Long l1 = (Long) o1;
                String threadId = "ThreadId_" + Thread.currentThread().hashCode();
                String msgId = topicName + "_" + l.longValue();
                if (l1 != null) {
                    msgId += "_" + l1.longValue();
                }

                if (TransactionTracker.containsMessage(threadId, msgId)) {
                    doubleMessages++;
                    doSend = false;
                } else {
                    realMessages++;
                    TransactionTracker.addMessage(threadId, msgId);
                }
            }
        } catch (Exception e) {
            System.err.println("Error in Tracking");
        }
        // A new EventAgent bean is created for each send and removed afterwards; transacted
        // selects sendEvent or sendEventNotTransacted.
        if (doSend) {
            EventAgentHome eventAgent = (EventAgentHome) EJBHomeHolder
                    .getHome("ejb/EventAgent");
            EventAgentRemote remote = eventAgent.create();
            if (transacted) {
                remote.sendEvent(topicName, value, transacted);
            } else {
                remote.sendEventNotTransacted(topicName, value, transacted);
            }
            remote.remove();
        }
    }

    /**
     * Walks parent links up to the top-level thread group.
     */
    private ThreadGroup getRootThreadGroup() {
        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
        while (threadGroup.getParent() != null) {
            threadGroup = threadGroup.getParent();
        }
        return threadGroup;
    }

    /**
     * Sends one message whose only property is "value" to "queue/" plus queueName.
     */
    public void publishToQueue(String queueName, Object value) throws Exception {

        QueueConnectionFactory factory = (QueueConnectionFactory) EJBHomeHolder
                .getHome("java:/ConnectionFactory");
        Queue queue = (Queue) EJBHomeHolder.getHome("queue/" + queueName);
        QueueConnection connect = factory.createQueueConnection();
        QueueSession session = connect.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
        QueueSender sender = session.createSender(queue);
        Message msg = session.createMessage();
        msg.setObjectProperty("value", value);
        sender.send(msg);
        connect.close();
    }

    /**
     * Publishes a non-persistent message whose properties are copied from the MessageBean. If the
     * factory lookup or connection fails, the first catch is empty, so the failure shows up in the
     * second block and goes to ExceptionUtils.handleException.
     */
    public void sendThroughEJB(String topicName, MessageBean value, boolean transacted) throws Exception {

        TopicConnectionFactory factory = null;
        TopicConnection topicConnection = null;
        TopicSession topicSession = null;

        try {
            factory = (TopicConnectionFactory) EJBHomeHolder
                    .getHome("java:comp/env/jms/MyTopicConnection");
            topicConnection = factory.createTopicConnection();
        } catch (Exception e) {
        }

        try {
            Topic topic = (Topic) EJBHomeHolder.getHome("java:comp/env/jms/" + topicName);

            topicSession = topicConnection.createTopicSession(transacted, TopicSession.AUTO_ACKNOWLEDGE);
            TopicPublisher topicPublisher = topicSession.createPublisher(topic);
            topicPublisher.setDeliveryMode(DeliveryMode.NON_PERSISTENT);

            Message message = topicSession.createMessage();
            Enumeration enumeration = value.keys();

            // Keys must be Strings, and JMS accepts only primitive wrappers and String as property
            // values; anything else makes setObjectProperty throw.
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                message.setObjectProperty(key, value.getObjectProperty(key));
            }

            message.setJMSDeliveryMode(DeliveryMode.NON_PERSISTENT);
            topicPublisher.publish(message);
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
        } finally {
            // Closes the session before the connection and ignores errors from either close.
            if (topicSession != null) {
                try {
                    topicSession.close();
                    topicSession = null;
                } catch (Exception e) {
                }
            }
            if (topicConnection != null) {
                try {
                    topicConnection.close();
                    topicConnection = null;
                } catch (Exception e) {
                }
            }
            factory = null;
        }

    }
}
