/*
 * Remote EJB for property lookups. It fetches items, first bundles and path results relative to a
 * folder, a bundle or a global object, and it clears cached results either by key or entirely.
 * Each lookup method ends with a notCached flag, and the two invalidation calls are the only ones
 * without a SessionController.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.beans.MetaDbPropertyBundleBean;
import valdator.roi.metadb.beans.MetaDbReturnBean;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface MetaDbUtilsRemote extends EJBObject
{
  public abstract void invalidateCache(String key)
    throws RemoteException, Exception;

  public abstract void invalidateCompleteCache()
    throws RemoteException, Exception;

  /**
   * getItems is overloaded on the third parameter. getItems(session, path, null, notCached) is
   * ambiguous and will not compile without a cast.
   */
  public abstract MetaDbPropertyBean[] getItems(SessionController session, String path, FolderObjectClientBean fromFolder, boolean notCached)
    throws RemoteException, Exception;

  public abstract MetaDbPropertyBean[] getItems(SessionController session, String path, MetaDbPropertyBundleBean bundle, boolean notCached)
    throws RemoteException, Exception;

  /**
   * withId and notCached are adjacent booleans, so swapping them still compiles. The result comes
   * wrapped in a MetaDbReturnBean rather than as a property array.
   */
  public abstract MetaDbReturnBean findByPathInternal(SessionController session, GlobalObjectClientBean fromFolder, String path, boolean withId, boolean notCached)
    throws RemoteException, Exception;

  public abstract MetaDbPropertyBundleBean[] getFirstBundles(SessionController session, GlobalObjectClientBean source, boolean notCached)
    throws RemoteException, Exception;
}
