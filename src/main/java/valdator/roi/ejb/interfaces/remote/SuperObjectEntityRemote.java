/*
 * Remote entity interface for one stored object. It reads the object's id and class id, gets and
 * sets named attributes as AttributeValue, fills or builds client beans, and updates or removes
 * the object. SuperObjectRemote declares matching setAttribute, getAttribute, fillClientBean,
 * update and delete calls that add a Long id and a SuperObjectEntityRemote argument. All but
 * getLastUpdateCounter take a SessionController.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

public abstract interface SuperObjectEntityRemote extends EJBObject
{
  public abstract Long getId(SessionController session)
    throws RemoteException, Exception;

  public abstract Long getClassId(SessionController session)
    throws RemoteException, Exception;

  public abstract void setAttribute(SessionController session, SuperObjectClientBean object, String name, AttributeValue value)
    throws RemoteException, Exception;

  public abstract AttributeValue getAttribute(SessionController session, String name)
    throws RemoteException, Exception;

  public abstract SuperObjectClientBean fillClientBean(SessionController session, SuperObjectClientBean bean)
    throws RemoteException, Exception;

  /**
   * This overloads, rather than overrides, EJBObject's no-argument remove(). Both forms declare
   * RemoveException, so callers of either must handle it.
   */
  public abstract void remove(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition)
    throws RemoveException, RemoteException, Exception;

  public abstract void update(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition)
    throws RemoteException, Exception;

  /**
   * Returns a raw Hashtable of attributes, so entries need casts.
   */
  public abstract Hashtable getAttributes(SessionController session)
    throws RemoteException, Exception;

  /**
   * This is the only method here without a SessionController argument.
   */
  public abstract long getLastUpdateCounter()
    throws RemoteException, Exception;

  public abstract SuperObjectClientBean getClientBean(SessionController session, SuperObjectEntityRemote entity, DbPrimaryKey primaryKey)
    throws RemoteException, Exception;
}
