/*
 * Remove callback for the handler cache: when an evicted entry holds a MetaDbCacheHandler,
 * whatever the cause, it unsubscribes that handler's listeners, ignores errors and returns true.
 */
package valdator.roi.metadb.common;

import valdator.commons.cache.DefaultCacheRemoveCallback;

public class MetaDbCacheRemoveCallback extends DefaultCacheRemoveCallback {

   public boolean removeFromCacheCallback(Object key, Object object,
                                          boolean byTimer, boolean bySize) throws
         Exception {
      if (object instanceof valdator.roi.metadb.common.MetaDbCacheHandler) {
         try {

            MetaDbCacheHandler mdch = (MetaDbCacheHandler) object;
            mdch.disconnectEvents();
            System.err.println("MetaDbCacheHandler: removed by GenericCache");

         }
         catch (Exception e) {}
      }
      return true;
   }

}
