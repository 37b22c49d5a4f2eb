/*
 * Puts off closing JMS subscriptions while commits are in progress. beginCommit and endCommit
 * count open commits, and addJmsId queues ids of subscriptions to close. handleJMSDisconnect moves
 * queued ids into removeVector. When no commit is open, it closes each matching holder and drops
 * it from JmsHolder.
 */
package valdator.roi.ejb.messaging.common;

import java.util.Vector;

public class TransactionController {
    /**
     * Open commits; each beginCommit needs one matching endCommit, or queued subscriptions are
     * never closed.
     */
    public static long inCommits = 0;
    public static Object syncCommits = new Object();
    public static Object syncJmsIds = new Object();
    public static Vector jmsIDs = new Vector();
    public static Vector removeVector = new Vector();

    public static void beginCommit() {
        synchronized (syncCommits) {
            inCommits++;
        }
    }

    public static void endCommit() {
        synchronized (syncCommits) {
            inCommits--;
        }
    }

    public static void addJmsId(String jmsId) {
        synchronized (syncJmsIds) {
            System.err.println("a jmsId: " + jmsId);
            jmsIDs.addElement(jmsId);
        }
    }

    public static void handleJMSDisconnect() throws Exception {
        // move elements to the removeVector vector
        synchronized (syncJmsIds) {
            int len = jmsIDs.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // Always taking element 0 moves the ids in order and leaves jmsIDs empty.
                    removeVector.addElement(jmsIDs.elementAt(0));
                    jmsIDs.remove(0);
                }
            }
        }

        synchronized (syncCommits) {
            // While a commit is open, ids stay in removeVector for the next call. Holding syncCommits
            // also keeps new commits from starting during the close.
            if (inCommits == 0) {
                int len = removeVector.size();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        String jmsId = (String) removeVector.elementAt(0);
                        System.err.println("DeRegisterJMSService: get JMSId");
                        System.err.println("Unlocking all objects for JMSId: " + jmsId);
                        System.err.println("Removing JMS Listener with JmsId:" + jmsId);

                        MessageConnectionHolder msgConnectionHolder = JmsHolder.getConnection(jmsId);
                        // An id with no registered holder is simply dropped from removeVector.
                        if (msgConnectionHolder != null) {
                            try {
                                MessageUtils messageUtils = new MessageUtils();
                                messageUtils.finallyUnregisterSubScriber(msgConnectionHolder);
                            } catch (Exception ex) {
                                // nothing to do
                            }
                            // The registry entry is removed even when closing threw.
                            JmsHolder.removeConnection(jmsId);
                        }
                        removeVector.remove(0);
                    }
                }
            }
        }
    }

}
