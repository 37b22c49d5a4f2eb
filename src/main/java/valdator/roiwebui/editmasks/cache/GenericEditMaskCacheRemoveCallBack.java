package valdator.roiwebui.editmasks.cache;

import valdator.commons.cache.CacheRemoveCallback;
import valdator.roiwebui.editmasks.actionforms.SessionContext;

import java.io.Serializable;

/**
 * Hands cache eviction to the callback stored in the evicted session context.
 */
public class GenericEditMaskCacheRemoveCallBack implements CacheRemoveCallback, Serializable
{

  public GenericEditMaskCacheRemoveCallBack()
  {
    super();
  }

  @Override
  public boolean removeFromCacheCallback(Object key, Object object, boolean byTimer, boolean bySize) throws Exception
  {
    // try to call the GenericSessionContextRemoveCallBack to execute the own code in the session context
    // cast the value object to the SessionContext object
    SessionContext sc = (SessionContext) object;
    // look if there is a GenericSessionContextRemoveCallBack
    GenericSessionContextRemoveCallBack scCallBack = sc.getCallBack();
    // if the call back is not null, then call the removeCallback of that object
    if(scCallBack != null)
      return  scCallBack.removeCallback(key, object, byTimer, bySize);
    // if nothing is defined correctly, a value that the object will be removed, will be returned
    return true;
  }
}
