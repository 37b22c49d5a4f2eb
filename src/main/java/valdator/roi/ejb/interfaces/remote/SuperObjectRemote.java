/*
 * Base remote contract for object beans. Every call takes the session, and each also takes a
 * SuperObjectEntityRemote, so callers pass the entity along. Together they get, set and fill
 * attributes, read a definition, and copy, delete or update the object.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

public abstract interface SuperObjectRemote extends EJBObject
{
  public abstract void setAttribute(SessionController session, SuperObjectClientBean object, Long id, String name, AttributeValue value, SuperObjectEntityRemote entity)
    throws RemoteException, Exception;

  public abstract AttributeValue getAttribute(SessionController session, Long id, String name, SuperObjectEntityRemote entity)
    throws RemoteException, Exception;

  public abstract SuperObjectClientBean fillClientBean(SessionController session, Long id, SuperObjectClientBean bean, SuperObjectEntityRemote entity)
    throws RemoteException, Exception;

  /**
   * Takes a definition and returns one, so callers should use the returned value rather than
   * assume the argument was filled in place.
   */
  public abstract SuperObjectClientBeanDefinition getDefinition(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition, SuperObjectEntityRemote entity)
    throws RemoteException, Exception;

  public abstract SuperObjectClientBean copy(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition, SuperObjectEntityRemote entity)
    throws RemoteException, Exception;

  /**
   * Declares RemoveException alongside Exception, while GlobalObjectRemote redeclares this method
   * without it.
   */
  public abstract void delete(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition, SuperObjectEntityRemote entity)
    throws RemoveException, RemoteException, Exception;

  public abstract void update(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition, SuperObjectEntityRemote entity)
    throws RemoteException, Exception;
}
