/*
 * Hashtable used as a property map for events given to publishToTopic and sendThroughEJB.
 */
package valdator.roi.ejb.messaging.common;

import java.io.Serializable;
import java.util.Hashtable;

public class MessageBean extends Hashtable implements Serializable {
    /**
     * Hashtable throws NullPointerException for a null key or value.
     */
    public void setObjectProperty(String key, Object value) {
        if (this.containsKey(key)) {
            this.remove(key);
        }
        this.put(key, value);
    }

    /**
     * Returns null for a missing key.
     */
    public Object getObjectProperty(String key) {
        Object oRet = null;

        if (this.containsKey(key)) {
            oRet = this.get(key);
        }
        return oRet;
    }
}
