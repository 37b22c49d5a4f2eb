/*
 * Remote EJB with a long update counter for each Long id, offering one call to read the counter
 * and one to increment it.
 */
package valdator.roi.ejb.interfaces.remote;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface ObjectUpdateHandlerRemote extends EJBObject
{
  public abstract long getUpdateCounter(Long id)
    throws RemoteException, Exception;

  public abstract void incrementUpdateCounter(Long id)
    throws RemoteException, Exception;
}
