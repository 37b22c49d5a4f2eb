/*
 * Keeps one listener per process that turns object-change and relation messages into cache
 * invalidations on the remote MetaDbUtils bean. getInstance builds it once: init subscribes this
 * object to the updateObjectListener, addRelationListener and removeRelationListener topics,
 * keeping each subscription holder in a Vector, and then registers a JMSEventListenerBean with the
 * shared JMSEventController. onMessage reads an id and an optional right-side id from each message
 * and invalidates the cache entries for both. The remote bean is looked up on first use and then
 * reused.
 */
package valdator.roi.metadb.common;

import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.interfaces.home.MetaDbUtilsHome;
import valdator.roi.ejb.interfaces.remote.MetaDbUtilsRemote;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;

public class MetaDbGlobalCacheHandler implements MessageListener, JMSEventListenerInterface {

    private Vector messageConnectionHolders = new Vector();
    private Vector changedIds = new Vector();
    private Hashtable relatedIds = new Hashtable();
    public static MetaDbGlobalCacheHandler cacheHandler = null;

    private MetaDbUtilsRemote metaDbUtilsRemote = null;
    private JMSEventListenerBean jmsBean = null;
    private JMSEventController eventController = null;

    /**
     * When set, the next incoming message drops all subscriptions instead of invalidating
     * anything.
     */
    public static boolean killTest = false;

    private MetaDbGlobalCacheHandler() {}

    private void init() throws Exception {
        connectEvents();
        jmsBean = new JMSEventListenerBean();
        // The hashCode suffix gives each handler instance its own listener id.
        jmsBean.setId("MetaDbGlobalCacheHandler_" + this.hashCode());
        jmsBean.setJmsEventListener(this);
        eventController = JMSEventController.getInstance();
        eventController.registerListener(jmsBean);
    }

    /**
     * Synchronized, so concurrent first calls build and register the handler only once; if init
     * fails, the partly made subscriptions are removed, the exception is rethrown and cacheHandler
     * stays null, so the next call tries again.
     */
    public synchronized static MetaDbGlobalCacheHandler getInstance() throws Exception {
        if (cacheHandler == null) {
            MetaDbGlobalCacheHandler handler = new MetaDbGlobalCacheHandler();
            try {
                handler.init();
            } catch (Exception e) {
                handler.disconnectEvents();
                throw e;
            }
            cacheHandler = handler;
        }
        return cacheHandler;
    }

    public void addMessageConnectionHolder(MessageConnectionHolder messageConnectionHolder) {
        messageConnectionHolders.addElement(messageConnectionHolder);
    }

    public void invalidate(String id) throws Exception {
        getMetaDbUtilsRemote().invalidateCache(id);
    }

    public void invalidateCompleteCache() throws Exception {
        getMetaDbUtilsRemote().invalidateCompleteCache();
    }

    private void connectEvents() {
        try {
            MessageUtils mu = new MessageUtils();
            // A failure in any of the three subscriptions is printed and stops the remaining ones,
            // and init still goes on to register the event listener.
            MessageConnectionHolder messageConnectionHolder = mu.registerSubScriber(this, "updateObjectListener");
            addMessageConnectionHolder(messageConnectionHolder);
            messageConnectionHolder = mu.registerSubScriber(this, "addRelationListener");
            addMessageConnectionHolder(messageConnectionHolder);
            messageConnectionHolder = mu.registerSubScriber(this, "removeRelationListener");
            addMessageConnectionHolder(messageConnectionHolder);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    private void disconnectEvents() {
        // A failure to unsubscribe one holder is ignored, so the others are still tried, and the
        // list is cleared in any case.
        int len = messageConnectionHolders.size();
        MessageUtils mu = new MessageUtils();
        for (int i = 0; i < len; i++) {
            try {
                MessageConnectionHolder messageConnectionHolder = (MessageConnectionHolder) messageConnectionHolders.elementAt(i);
                mu.unregisterSubScriber(messageConnectionHolder);
            } catch (Exception e) {}
        }
        messageConnectionHolders.clear();
    }

    public void reconnectEvent() {
        disconnectEvents();
        connectEvents();
    }

    public void sendCheckEvent() {
        // Publishes on the same topic this handler subscribes to, with this handler's listener
        // bean as the sender.
        eventController.sendMyEvent(jmsBean, "updateObjectListener");
    }

    public void onMessage(Message msg) {

        if (killTest) {
            System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
            disconnectEvents();
            return;
        }

        try {
            // Invalidation runs only when checkMyEvent returns false for this listener bean.
            if (!eventController.checkMyEvent(jmsBean, msg)) {
                Object valueObj = msg.getObjectProperty("value");
                Object valueRightObj = msg.getObjectProperty("valueRightObject");

                Long id = new Long(0);
                Long rightId = null;
                if (valueObj instanceof Long) {
                    id = (Long) valueObj;
                }

                if (valueRightObj != null) {
                    // A right-side value that is not a Long throws ClassCastException here, which
                    // the catch below prints.
                    rightId = (Long) valueRightObj;
                }

                if (id != null) {
                    getMetaDbUtilsRemote().invalidateCache("" + id);
                }
                if (rightId != null) {
                    getMetaDbUtilsRemote().invalidateCache("" + rightId);
                }
            }

        } catch (Exception jmsE) {
            jmsE.printStackTrace();
        }
    }

    /**
     * Lazy lookup without synchronization; a failed lookup or create leaves the field null, so the
     * next call tries again.
     */
    private MetaDbUtilsRemote getMetaDbUtilsRemote() throws Exception {
        if (metaDbUtilsRemote == null) {
            MetaDbUtilsHome home = (MetaDbUtilsHome) EJBHomeHolder.getHome("ejb/MetaDbUtils");
            metaDbUtilsRemote = home.create();
        }
        return metaDbUtilsRemote;
    }

}
