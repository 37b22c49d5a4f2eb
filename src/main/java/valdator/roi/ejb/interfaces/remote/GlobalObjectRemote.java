/*
 * Declares the remote EJB operations for global objects. These cover finding parent folders and
 * their path strings, reading, adding and removing leftward and rightward relations,
 * deleteToRecycling and undelete, checking effective access, and managing the scope ACLs attached
 * to an object. Every method takes the caller's SessionController first and throws both
 * RemoteException and Exception, so a caller must catch or declare plain Exception. Several
 * methods take a GlobalObjectClientBean and also a separate Long id, and this interface does not
 * say how the two relate. Attribute, copy, update and delete calls are inherited from
 * SuperObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * SuperObjectRemote extends EJBObject, so instances are EJB remote references obtained from the
 * container rather than constructed.
 */
public abstract interface GlobalObjectRemote extends SuperObjectRemote
{
  /**
   * The array return type lets an object report more than one parent folder, while getParent takes
   * a name and returns a single bean.
   */
  public abstract FolderObjectClientBean[] getParents(SessionController session, GlobalObjectClientBean object)
    throws RemoteException, Exception;

  public abstract FolderObjectClientBean getParent(SessionController session, GlobalObjectClientBean object, String name)
    throws RemoteException, Exception;

  /**
   * Returns one path String, whereas getAllFolderPath returns an array, which fits an object that
   * may sit under several parents.
   */
  public abstract String getAnyFolderPath(SessionController session, GlobalObjectClientBean object, Long id)
    throws RemoteException, Exception;

  public abstract String[] getAllFolderPath(SessionController session, GlobalObjectClientBean object, Long id)
    throws RemoteException, Exception;

  /**
   * The leftward and rightward calls come in pairs, each taking a relationType String. The
   * ...Relations forms return relation beans and the ...RelationObjects forms return the related
   * GlobalObjectClientBeans.
   */
  public abstract RelationObjectClientBean[] getLeftwardRelations(SessionController session, GlobalObjectClientBean object, String relationType)
    throws RemoteException, Exception;

  public abstract GlobalObjectClientBean[] getLeftwardRelationObjects(SessionController session, GlobalObjectClientBean object, String relationType)
    throws RemoteException, Exception;

  public abstract GlobalObjectClientBean[] getRightwardRelationObjects(SessionController session, GlobalObjectClientBean object, String relationType)
    throws RemoteException, Exception;

  /**
   * This is overloaded on the third parameter with the array form below. A bare null literal there
   * matches both RelationObjectClientBean and RelationObjectClientBean[], so it will not compile
   * without a cast.
   */
  public abstract void removeRelationship(SessionController session, GlobalObjectClientBean object, RelationObjectClientBean relation)
    throws RemoteException, Exception;

  public abstract void removeRelationship(SessionController session, GlobalObjectClientBean object, RelationObjectClientBean[] relations)
    throws RemoteException, Exception;

  public abstract RelationObjectClientBean[] getRightwardRelations(SessionController session, GlobalObjectClientBean object, String relationType)
    throws RemoteException, Exception;

  /**
   * The two overloads differ by arity. The seven-argument form inserts rightClassName between
   * leftValue and rightName, so switching forms shifts the right-hand arguments by one position.
   */
  public abstract RelationObjectClientBean[] getRelations(SessionController session, String className, String leftName, Object leftValue, String rightName, Object rightValue)
    throws RemoteException, Exception;

  public abstract RelationObjectClientBean[] getRelations(SessionController session, String className, String leftName, Object leftValue, String rightClassName, String rightName, Object rightValue)
    throws RemoteException, Exception;

  /**
   * Takes both endpoint objects and a definition, and returns a RelationObjectClientBean of the
   * type that removeRelationship accepts.
   */
  public abstract RelationObjectClientBean addRelationship(SessionController session, GlobalObjectClientBean leftObject, GlobalObjectClientBean rightObject, RelationObjectClientBeanDefinition definition)
    throws RemoteException, Exception;

  public abstract void leaveAcl(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition, AccessControlListObjectClientBean acl)
    throws RemoteException, Exception;

  public abstract void deleteToRecycling(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition)
    throws RemoteException, Exception;

  public abstract void undelete(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition)
    throws RemoteException, Exception;

  /**
   * Redeclares SuperObjectRemote.delete with the same parameters. Through this type the throws
   * clause leaves out RemoveException, but Exception still covers it, so callers must catch
   * Exception either way.
   */
  public abstract void delete(SessionController session, SuperObjectClientBean object, SuperObjectClientBeanDefinition definition, SuperObjectEntityRemote entity)
    throws RemoteException, Exception;

  /**
   * Returns a raw Hashtable, so both keys and values come back as Object and need casts.
   */
  public abstract Hashtable getAllFolderPathObjects(SessionController session, GlobalObjectClientBean object, Long id, Long rootId)
    throws RemoteException, Exception;

  /**
   * The requested access is passed as a long and the result is a long, not a boolean, so the
   * caller must interpret the returned value itself.
   */
  public abstract long checkEffectiveAccess(SessionController session, GlobalObjectClientBean object, DirectoryObjectClientBean directoryObject, long access)
    throws RemoteException, Exception;

  public abstract int getMainObjectCount(SessionController session, String className, Long id)
    throws RemoteException, Exception;

  public abstract long[] getAllAclIDs(SessionController session, GlobalObjectClientBean object)
    throws RemoteException, Exception;

  /**
   * This is the only scope-ACL method that takes an int scope. setScopeAcl, deleteScopeAcl,
   * deleteAllScopeAcls and the getters take none.
   */
  public abstract boolean isScopeAclSet(SessionController session, GlobalObjectClientBean object, AccessControlListObjectClientBean acl, int scope)
    throws RemoteException, Exception;

  /**
   * setScopeAcl and deleteScopeAcl are each overloaded on a single ACL versus an array, so a bare
   * null literal as the ACL argument is ambiguous and needs a cast.
   */
  public abstract void setScopeAcl(SessionController session, GlobalObjectClientBean object, AccessControlListObjectClientBean acl)
    throws RemoteException, Exception;

  public abstract void deleteScopeAcl(SessionController session, GlobalObjectClientBean object, AccessControlListObjectClientBean acl)
    throws RemoteException, Exception;

  public abstract void setScopeAcl(SessionController session, GlobalObjectClientBean object, AccessControlListObjectClientBean[] acls)
    throws RemoteException, Exception;

  public abstract void deleteScopeAcl(SessionController session, GlobalObjectClientBean object, AccessControlListObjectClientBean[] acls)
    throws RemoteException, Exception;

  public abstract void deleteAllScopeAcls(SessionController session, GlobalObjectClientBean object)
    throws RemoteException, Exception;

  public abstract AccessControlListObjectClientBean[] getScopeAcls(SessionController session, GlobalObjectClientBean object)
    throws RemoteException, Exception;

  /**
   * Returns a primitive long[] where getScopeAcls returns full beans, like getAllAclIDs does for
   * all of an object's ACLs.
   */
  public abstract long[] getScopeAclsById(SessionController session, GlobalObjectClientBean object)
    throws RemoteException, Exception;
}
