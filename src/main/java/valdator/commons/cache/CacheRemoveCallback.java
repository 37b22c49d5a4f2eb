package valdator.commons.cache;

/**
 * Asked by GenericCache before an entry leaves the cache. byTimer is set when the entry's life
 * time ran out, bySize when the cache is over its item limit; both are false for an explicit
 * remove. Returns whether the entry may be removed; on false it stays in the cache.
 */
public interface CacheRemoveCallback
{
   public boolean removeFromCacheCallback(Object key, Object object, boolean byTimer, boolean bySize) throws Exception;
}
