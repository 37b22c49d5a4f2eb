/*
 * Hook a SessionContext supplies. GenericEditMaskCacheRemoveCallBack returns its result to decide
 * whether a cache entry is removed.
 */
package valdator.roiwebui.editmasks.cache;

public interface GenericSessionContextRemoveCallBack
{
  public boolean removeCallback(Object key, Object object, boolean byTimer, boolean bySize) throws Exception;
}
