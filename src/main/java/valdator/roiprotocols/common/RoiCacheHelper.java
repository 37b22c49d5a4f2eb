package valdator.roiprotocols.common;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.common.SessionController;

public class RoiCacheHelper {

    /**
     * removes the entry for the given id and the entry for its cached path from the session's cache
     * 
     * @param sessionController
     * @param id
     * @param cacheName
     */
    public static void invalidate(SessionController sessionController, String id, String cacheName) {
        // The id entry maps to a cached path, and both are removed; all errors are swallowed so
        // invalidation never fails the caller.
        try {
            GenericCache gc = GenericCache.getInstance(cacheName + "_" + sessionController.getSessionId());
            String path = (String)gc.get(id);
            if (id != null) {
                gc.remove(id);
            }
            if (path != null) {
                gc.get(path);
                gc.remove(path);
            }
        } catch (Exception e) {
        }
    }
}
