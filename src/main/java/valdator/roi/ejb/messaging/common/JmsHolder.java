/*
 * Registry shared by the whole process that maps generated ids to MessageConnectionHolder objects,
 * so a subscription can be found and closed later by id alone.
 */
package valdator.roi.ejb.messaging.common;

import java.util.Hashtable;

public class JmsHolder {
    public static Hashtable connections = new Hashtable();
    public static long seqId = 100;

    public static synchronized String addConnection(MessageConnectionHolder holder) {
        // seqId is increased before use, so the first id issued is "JmsId_101"; synchronized keeps
        // ids unique across threads.
        seqId++;
        String jmsId = "JmsId_" + seqId;
        connections.put(jmsId, holder);
        return jmsId;
    }

    public static synchronized MessageConnectionHolder getConnection(String jmsId) {
        return (MessageConnectionHolder) connections.get(jmsId);
    }

    public static synchronized void removeConnection(String jmsId) {
        connections.remove(jmsId);
    }
}
