/*
 * Keeps a per-id update counter in one shared instance, reachable directly or through the static
 * wrappers. Counters start at zero on first access. incrementUpdateCounter adds one and returns
 * the new value, so the first increment of an unseen id returns 1. removeUpdateCounter drops the
 * entry, so the next access starts again at zero.
 */
package valdator.roi.ejb.common;

import java.util.Hashtable;

public class ObjectUpdateHandler {
    public static ObjectUpdateHandler objectUpdateHandler = null;
    /**
     * Maps each Long id to its Long counter, guarded by the synchronized instance methods.
     */
    private Hashtable objectHash = new Hashtable();

    public static ObjectUpdateHandler getInstance() {
        if (objectUpdateHandler == null) {
            objectUpdateHandler = new ObjectUpdateHandler();
        }

        return objectUpdateHandler;
    }

    public static long getUpdateCounterStatic(Long id) {
        return getInstance().getUpdateCounter(id);
    }

    public static long incrementUpdateCounterStatic(Long id) {
        return getInstance().incrementUpdateCounter(id);
    }

    public static void removeUpdateCounterStatic(Long id) {
        getInstance().removeUpdateCounter(id);
    }


    public synchronized long getUpdateCounter(Long id) {
        if (!objectHash.containsKey(id)) {
            objectHash.put(id, new Long(0));
        }

        return ((Long) objectHash.get(id)).longValue();
    }

    public synchronized long incrementUpdateCounter(Long id) {
        if (!objectHash.containsKey(id)) {
            objectHash.put(id, new Long(0));
        }

        long uc = ((Long) objectHash.get(id)).longValue();
        uc++;

        objectHash.remove(id);
        objectHash.put(id, new Long(uc));

        return uc;
    }

    public synchronized void removeUpdateCounter(Long id) {
        if (objectHash.containsKey(id)) {
            objectHash.remove(id);
        }
    }

}
