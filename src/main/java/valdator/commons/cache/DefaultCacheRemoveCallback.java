package valdator.commons.cache;

import java.io.Serializable;

/**
 * The callback every GenericCache starts with: every entry may always be removed.
 */
public class DefaultCacheRemoveCallback implements CacheRemoveCallback, Serializable
{
   public DefaultCacheRemoveCallback()
   {
   }

   public boolean removeFromCacheCallback(Object key, Object object, boolean byTimer, boolean bySize) throws Exception
   {
      return true;
   }
}
