/*
 * Remote EJB holding container state. This state covers the directory user, a connection check, an
 * initialized flag, a session id, and raw Hashtable caches of class objects, format objects,
 * attributes and table select statements. Each cache has a getter and a setter. Callers can also
 * reach the container through an accessor and register a disconnect callback. Every method
 * declares RemoteException and Exception, and none takes a SessionController, unlike the object
 * interfaces.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionDisconnectCallBack;
import valdator.roi.ejb.common.SystemSessionContainerAccessor;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBObject;

public abstract interface SystemSessionContainerRemote extends EJBObject
{
  public abstract void init()
    throws RemoteException, Exception;

  /**
   * keepSessionAlive is passed with the check. A separate inIsConnected flag is exposed through
   * setInIsConnected and getInIsConnected.
   */
  public abstract boolean isConnected(boolean keepSessionAlive)
    throws RemoteException, Exception;

  public abstract DirectoryUserObjectClientBean getDirectoryUserObject()
    throws RemoteException, Exception;

  public abstract void setDirectoryUserObject(DirectoryUserObjectClientBean user)
    throws RemoteException, Exception;

  /**
   * The cache Hashtables are raw, so keys and values come back as Object. Whatever a setter stores
   * is what the matching getter is declared to return.
   */
  public abstract Hashtable getTableSelectStatementCache()
    throws RemoteException, Exception;

  public abstract void setTableSelectStatementCache(Hashtable cache)
    throws RemoteException, Exception;

  public abstract Hashtable getAllClassObjects()
    throws RemoteException, Exception;

  public abstract Hashtable getAllFormatObjects()
    throws RemoteException, Exception;

  public abstract Hashtable getEffectiveAttributes()
    throws RemoteException, Exception;

  public abstract Hashtable getAllAttributes()
    throws RemoteException, Exception;

  public abstract Hashtable getAllClassObjectsByName()
    throws RemoteException, Exception;

  public abstract void setAllClassObjects(Hashtable classObjects)
    throws RemoteException, Exception;

  public abstract void setAllFormatObjects(Hashtable formatObjects)
    throws RemoteException, Exception;

  public abstract void setEffectiveAttributes(Hashtable effectiveAttributes)
    throws RemoteException, Exception;

  public abstract void setAllAttributes(Hashtable attributes)
    throws RemoteException, Exception;

  public abstract void setAllClassObjectsByName(Hashtable classObjectsByName)
    throws RemoteException, Exception;

  public abstract void setIsInitialized(boolean initialized)
    throws RemoteException, Exception;

  public abstract boolean getIsInitialized()
    throws RemoteException, Exception;

  /**
   * There is only a getter for the sequence id and only a setter for the session id.
   */
  public abstract Long getSequenceId()
    throws RemoteException, Exception;

  public abstract void setSessionId(Long sessionId)
    throws RemoteException, Exception;

  /**
   * The return type is void, so anything this call hands back must go through the accessor
   * argument.
   */
  public abstract void getDirectContainerInstance(SystemSessionContainerAccessor accessor)
    throws RemoteException, Exception;

  public abstract void registerDisconnectCallback(SessionDisconnectCallBack callback)
    throws RemoteException, Exception;

  public abstract void setInIsConnected(boolean inIsConnected)
    throws RemoteException, Exception;

  public abstract boolean getInIsConnected()
    throws RemoteException, Exception;
}
