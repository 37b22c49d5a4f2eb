/*
 * Remote EJB returning Long sequence ids, where the second overload also takes a long count.
 */
package valdator.roi.ejb.interfaces.remote;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface RoiSequenceIdEntityRemote extends EJBObject
{
  public abstract Long getSequenceId()
    throws RemoteException, Exception;

  public abstract Long getSequenceId(long count)
    throws RemoteException, Exception;
}
