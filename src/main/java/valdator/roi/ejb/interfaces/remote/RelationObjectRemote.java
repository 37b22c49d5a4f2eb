package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

public abstract interface RelationObjectRemote extends InternalObjectRemote
{
  /**
   * Takes a relation, a target object and a definition and returns void, so whatever it changes
   * must be read back through other calls.
   */
  public abstract void copyRightObject(SessionController session, SuperObjectClientBeanDefinition definition, RelationObjectClientBean relation, SuperObjectClientBean target)
    throws RemoteException, Exception;
}
