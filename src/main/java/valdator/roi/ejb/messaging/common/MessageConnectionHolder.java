/*
 * Holds the JMS connection, session and subscriber opened for one topic subscription, plus the id
 * JmsHolder assigned to it. The holder can then be looked up and closed later from another thread.
 */
package valdator.roi.ejb.messaging.common;

import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class MessageConnectionHolder {
    private TopicConnection topicConnection = null;
    private TopicSubscriber topicSubscriber = null;
    private TopicSession topicSession = null;
    private Object syncObject = new Object();
    /**
     * Starts true; SubscriberCloseThread sets it to false after closing the subscription.
     */
    private boolean connected = true;
    /**
     * Set by registerSubScriber from JmsHolder.addConnection; unregisterSubScriber queues this id
     * for TransactionController.
     */
    private String jmsId = null;

    public TopicConnection getTopicConnection() {
        return topicConnection;
    }

    public void setTopicConnection(TopicConnection topicConnection) {
        this.topicConnection = topicConnection;
    }

    public TopicSubscriber getTopicSubscriber() {
        return topicSubscriber;
    }

    public void setTopicSubscriber(TopicSubscriber topicSubscriber) {
        this.topicSubscriber = topicSubscriber;
    }

    public TopicSession getTopicSession() {
        return topicSession;
    }

    public void setTopicSession(TopicSession topicSession) {
        this.topicSession = topicSession;
    }

    public Object getSyncObject() {
        return this.syncObject;
    }

    public void setSyncObject(Object syncObject) {
        this.syncObject = syncObject;
    }

    public boolean getConnected() {
        return this.connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getJmsId() {
        return jmsId;
    }

    public void setJmsId(String jmsId) {
        this.jmsId = jmsId;
    }

}
