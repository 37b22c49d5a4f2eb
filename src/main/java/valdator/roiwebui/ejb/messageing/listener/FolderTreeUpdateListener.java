package valdator.roiwebui.ejb.messageing.listener;

import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.tree.common.TreeHolder;

import java.util.Date;
import java.util.Vector;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.servlet.http.HttpSession;

/**
 * This listener listens to updateObjectListener, addRelationListener and removeRelationListener and
 * removes the affected nodes from the TreeHolder. On removeRelation events the PathHolder cache of the
 * right object is invalidated as well.
 * <br><br>
 */
public class FolderTreeUpdateListener implements MessageListener, JMSEventListenerInterface {
    // muss gespeichert werden, um auf den TreeHolder zugreifen zu koennen
    private HttpSession httpSession = null;
    /**
     * One holder per subscribed topic; it is needed to unsubscribe in disconnectEvents.
     */
    private Vector messageConnectionHolders = new Vector();
    /**
     * Once set, onMessage ignores every further message until reconnectEvent resets it.
     */
    private boolean isClosing = false;
    private JMSEventListenerBean jmsBean = null;
    private JMSEventController eventController = null;
    /**
     * Static, so setting it affects every listener instance in the JVM.
     */
    public static boolean killTest = false;
    /**
     * Gets the HttpSession of the current User and registers the listener to the Message-Topics 
     * <i>updateObjectListener</i>, <i>addRelationListener</i> and <i>removeRelationListener</i>.
     * <br><br>
     * 
     * @param httpSession the HttpSession of the user
     *
     */
    public FolderTreeUpdateListener(HttpSession httpSession) {
        this.httpSession = httpSession;
        try {
            // Subscription failures are caught inside connectEvents, so the listener is still
            // registered with the controller even if no topic could be subscribed.
            connectEvents();
            jmsBean = new JMSEventListenerBean();
            // The id includes hashCode so each listener instance can be told apart by the event
            // controller.
            jmsBean.setId(new StringBuffer().append("FolderTreeUpdateListener_").append(this.hashCode()).toString());
            jmsBean.setJmsEventListener(this);
            eventController = JMSEventController.getInstance();
            eventController.registerListener(jmsBean);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
    /**
     * Connect this listener to event-topics.
     */
    private void connectEvents() {
        try {
            MessageUtils mu = new MessageUtils();
            messageConnectionHolders.add(mu.registerSubScriber(this, "updateObjectListener"));
            messageConnectionHolders.add(mu.registerSubScriber(this, "addRelationListener"));
            messageConnectionHolders.add(mu.registerSubScriber(this, "removeRelationListener"));
            System.err.println("Event-Listener registered");
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
    /**
     * Disconnects this listener from Message-Topics.
     */
    private void disconnectEvents() {
        int len = messageConnectionHolders.size();
        MessageUtils mu = new MessageUtils();
        // Set before unsubscribing so that messages arriving meanwhile are dropped.
        isClosing = true;
        for (int i = 0; i < len; i++) {
            try {
                mu.unregisterSubScriber((MessageConnectionHolder) messageConnectionHolders.elementAt(i));
            } catch (Throwable e) {
                System.err.println("FolderTreeUpdateListener: error in unregister");
                e.printStackTrace(System.err);
            }
        }
        messageConnectionHolders.clear();
    }
    /**
     * disconnects subscription to message-topics and then reconnects the subscription.
     */
    public void reconnectEvent() {
        disconnectEvents();
        isClosing = false;
        connectEvents();
    }
    /**
     * Sends a check-event to this listener while the session is valid; otherwise the listener is deactivated.
     */
    public void sendCheckEvent() {
        String sessionId = getSessionId();
        if (sessionId != null) {
            // A self-addressed check event; onMessage recognizes it through checkMyEvent and does
            // not treat it as a tree update.
            eventController.sendMyEvent(jmsBean, "removeRelationListener");
        } else {
            // Session is gone: the bean is flagged for removal from the controller and
            // subscriptions are dropped.
            jmsBean.setRemoveEvent(true);
            jmsBean.setEventReceived(true);
            isClosing = true;
            disconnectEvents();
        }
    }
    /* (non-Javadoc)
     * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
     */
    public void onMessage(Message msg) {
        /* waehrend des Schliessens keine Nachrichten mehr verarbeiten */
        if (isClosing) {
            return;
        }
        // Hilfsschalter um einen Test ausfuehren zu koennen
        if (killTest) {
            System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
            disconnectEvents();
            return;
        }
        // Events this listener sent itself are consumed here; only foreign events update the tree.
        if (!eventController.checkMyEvent(jmsBean, msg)) {
            try {
                Object object = msg.getObjectProperty("value");
                // If "value" is missing or not a Long, id 0 is used and node "0" is removed.
                Long id = new Long(0L);
                if (object instanceof Long) {
                    id = (Long) object;
                }
                String sessionId = getSessionId();
                if (sessionId == null) {
                    jmsBean.setRemoveEvent(true);
                    System.err.println("FolderTreeUpdateListener: session is inactive, deactivate listening");
                    isClosing = true;
                    disconnectEvents();
                } else {
                    TreeHolder treeHolder = TreeHolder.getInstance(httpSession);
                    /* Cache dieses Node-Ids entfernen. */
                    treeHolder.removeNode(id.toString());
                    /*
                     * Bei removeRelation wird zusaetzlich der PathHolder-Cache invalidiert.
                     */
                    boolean deleteFromPathHolder = false;
                    // Throws if the message has no "eventType" property; the catch below then
                    // shuts the listener down.
                    if (msg.getObjectProperty("eventType").equals("removeRelationListener")) {
                        deleteFromPathHolder = true;
                    }
                    PathHolder pathHolder = PathHolder.getInstance(httpSession);
                    Vector chainIds = pathHolder.getChainIdsFromObject(id.toString());
                    if (chainIds != null) {
                        int len = chainIds.size();
                        for (int i = 0; i < len; i++) {
                            String chainId = (String) chainIds.elementAt(i);
                            /* Cache dieses Node-Ids entfernen. */
                            treeHolder.removeNode(chainId);
                        }
                        if (deleteFromPathHolder) {
                            // Assumes removeRelation messages carry a Long "valueRightObject"; a
                            // missing value ends in a NullPointerException and closes the
                            // listener.
                            Long rightId = (Long) msg.getObjectProperty("valueRightObject");
                            pathHolder.invalidateCache(rightId.toString());
                        }
                    }
                }
            } catch (Throwable t) {
                System.err.println("Error in FolderTreeUpdateListener");
                t.printStackTrace(System.err);
                // Any failure permanently deactivates this listener rather than risking further
                // errors.
                isClosing = true;
                jmsBean.setRemoveEvent(true);
                disconnectEvents();
            }
        }
    }
    /**
     * returns the current valid session::ID or null.
     * 
     * @return String containing the session-Id or <b>null</b>
     */
    private String getSessionId() {
        String sessionId = null;
        try {
            // getId can fail on an invalidated session; that case is treated like no session.
            sessionId = httpSession.getId();
        } catch (Exception e) {
            ;
        }
        // logout der Session
        if (sessionId != null) {
            Date d = null;
            try {
                d = (Date) httpSession.getAttribute("lastAccessTime");
            } catch (IllegalStateException e) {
                // an invalidated session is treated like no session
                sessionId = null;
            }
            if (d != null) {
                /* 10 Minuten */
                if ((System.currentTimeMillis() - d.getTime()) > (1000L * 60L * 10L)) {
                    sessionId = null;
                    httpSession.invalidate();
                    // After this the field is null, so later calls to getSessionId end in the
                    // catch and return null.
                    httpSession = null;
                }
            }
        }
        return sessionId;
    }
}
