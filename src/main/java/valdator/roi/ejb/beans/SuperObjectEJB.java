/*
 * Session-bean facade for generic objects. Attribute access, filling, update and removal are
 * forwarded to an entity remote supplied by the caller. getDefinition copies every attribute of
 * the object's class into a definition through that entity. copy and delete wrap their work in the
 * class's callback, which is obtained from CallBackUtils by class id and closed with
 * finishCallBack. delete also removes the object's access-control rows and, for relations, passes
 * the two related objects to the callback once the relation is gone.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.callback.SuperObjectCallBack;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CallBackUtils;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class SuperObjectEJB implements SessionBean {

  protected SessionContext context = null;

  public SuperObjectEJB() {
  }

  public void ejbCreate() {
  }

  public void ejbPassivate() {
  }

  public void ejbActivate() {
  }

  public void ejbRemove() {
  }

  public void setSessionContext(SessionContext sCtx) {
    context = sCtx;
  }

  public void setAttribute(SessionController sessionController,
                           SuperObjectClientBean clientBean, Long id,
                           String attribute, AttributeValue value,
                           SuperObjectEntityRemote entityRemote)
      throws RemoteException,
      Exception
  {

    entityRemote.setAttribute(sessionController, clientBean, attribute, value);

  }

  public AttributeValue getAttribute(SessionController sessionController,
                                     Long id, String attribute,
                                     SuperObjectEntityRemote entityRemote)
      throws RemoteException,
      Exception {
    return entityRemote.getAttribute(sessionController, attribute);
  }

  /**
   * Returns whatever the entity returns, which replaces the bean reference that was passed in.
   */
  public SuperObjectClientBean fillClientBean(SessionController
                                              sessionController, Long id,
                                              SuperObjectClientBean bean,
                                              SuperObjectEntityRemote
                                              entityRemote)
      throws RemoteException, Exception {

    bean = entityRemote.fillClientBean(sessionController, bean);

    return bean;
  }

  public SuperObjectClientBeanDefinition getDefinition(SessionController
      sessionController,
      SuperObjectClientBean superObjectClientBean,
      SuperObjectClientBeanDefinition superObjectClientBeanDefinition,
      SuperObjectEntityRemote entityRemote) throws
      RemoteException,
      Exception {

    Hashtable hAllAttributes = (Hashtable) sessionController.getAllAttributes().get(sessionController, superObjectClientBean.getClassId());

    // Every attribute name of the class is read through getAttribute, and so from the entity. Each
    // value is stored in the passed-in definition, which is modified and returned.
    for (Enumeration enumeration = hAllAttributes.keys();
         enumeration.hasMoreElements(); ) {
      String attrName = enumeration.nextElement().toString();
      superObjectClientBeanDefinition.setAttribute(attrName,
          getAttribute(sessionController, superObjectClientBean.getId(), attrName, entityRemote));
    }

    return superObjectClientBeanDefinition;
  }

  public SuperObjectClientBean copy(SessionController sessionController,
                                    SuperObjectClientBean superObjectClientBean,
                                    SuperObjectClientBeanDefinition
                                    superObjectClientBeanDefinition,
                                    SuperObjectEntityRemote entityRemote) throws
      RemoteException, Exception {

    SuperObjectClientBean copySuperObjectClientBean = null;

    try {
      CallBackUtils cbu = new CallBackUtils();

      // The callback is chosen by the definition's class id, not by the class id of the source
      // bean.
      SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, superObjectClientBeanDefinition.getClassId());

      // The steps run in a fixed order: before-copy callback, creation of the new object from the
      // definition, after-copy callback with both source and copy, then finishCallBack.
      callBack.executeBeforeCopy(sessionController, superObjectClientBeanDefinition, superObjectClientBean);

      copySuperObjectClientBean = sessionController.createSuperObject(superObjectClientBeanDefinition);

      callBack.executeAfterCopy(sessionController, superObjectClientBeanDefinition, superObjectClientBean, copySuperObjectClientBean);

      cbu.finishCallBack(sessionController);

    } catch (RemoteException re) {
      System.err.println("------------------s-RE-------------");
      re.printStackTrace(System.err);
      System.err.println("-------------------E--RE-----------");
      throw re;
    } catch (Exception ex) {
      System.err.println("------------------s--------------");
      ex.printStackTrace(System.err);
      System.err.println("-------------------E-------------");
      ExceptionUtils.handleException(ex);
    }
    return copySuperObjectClientBean;
  }

  /**
   * Runs the before-delete callback, clears ACL rows for global objects, removes the entity, and
   * for relations then calls the after-delete-relation callback. Exceptions go to
   * ExceptionUtils.handleException.
   */
  public void delete(SessionController sessionController,
                     SuperObjectClientBean clientBean,
                     SuperObjectClientBeanDefinition deleteDefinition,
                     SuperObjectEntityRemote entityRemote) throws
      RemoveException, RemoteException,
      Exception {

    CallBackUtils cbu = null;

    try {
      String className = clientBean.getClass().getName();
      // erzeuge Callback fuer Klasse
      cbu = new CallBackUtils();
      // The callback is looked up by the client bean's class id; the same instance handles both
      // the before-delete and the after-delete-relation steps.
      SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, clientBean.getClassId());
      // ExecuteCallBack
      callBack.executeBeforeDelete(sessionController, deleteDefinition, clientBean);

      //  Loesche beim GlobalObjects den Eintrag aus der ACL-Tabelle
      if (clientBean instanceof GlobalObjectClientBean) {
        // Only GlobalObjectClientBean instances have their ACL rows removed, and this happens
        // before the entity is removed.
        this.deleteObjectFromAclObjectTable(sessionController, (GlobalObjectClientBean) clientBean);
      }

      Long roId = null;
      Long loId = null;

      GlobalObjectClientBean ro = null;
      GlobalObjectClientBean lo = null;

      boolean callAfterCallBack = false;

      // wenn objekt = RelationObject, dann merke IDs von RightObject und LeftObject
      if ( clientBean instanceof RelationObjectClientBean) {
        // The endpoint ids are captured before removal so that the endpoints can be fetched again
        // afterwards; the flag limits the after-callback to relations.
        roId = ((RelationObjectClientBean) clientBean).getRightObject().getId();
        loId = ((RelationObjectClientBean) clientBean).getLeftObject().getId();

        callAfterCallBack = true;
      }

      // The controller-aware remove on the entity runs first, followed by the standard EJB remove
      // of the entity itself.
      entityRemote.remove( sessionController, clientBean, deleteDefinition );

      entityRemote.remove();

      // The after-delete callback runs only when both endpoints are still found by id. If the
      // right object is missing, the left one is not looked up.
      if ( callAfterCallBack ) {
        ro = sessionController.getGlobalObjectById(roId);
        if ( ro != null ) {
          lo = sessionController.getGlobalObjectById(loId);
          if ( lo != null ) {
            callBack.executeAfterDeleteRelation(sessionController, deleteDefinition, lo, ro);
          }
        }
      }

    } catch (Exception ex) {
      ExceptionUtils.handleException(ex);
    } finally {
      // finishCallBack runs on both success and failure; the try absorbs a null cbu and any error
      // raised there.
      try {cbu.finishCallBack( sessionController );} catch ( Exception ignored ) {}
    }
  }

  /**
   * Deletes every ACLOBJECTTABLE row whose OBJECTID equals the object's id; when no rows match,
   * nothing is deleted and no error is raised.
   */
  private void deleteObjectFromAclObjectTable( SessionController sessionController, GlobalObjectClientBean clientBean ) throws Exception
  {
    Connection conn = null;
    PreparedStatement ps = null;
    ConnectionUtils cu = null;

    try {
      cu = new ConnectionUtils( sessionController );
      conn = cu.getConnection();
      ps = conn.prepareStatement( "delete from ACLOBJECTTABLE where OBJECTID=?" );
      ps.setLong( 1, clientBean.getId().longValue() );
      ps.execute();
    } catch ( Exception ex ) {
      ExceptionUtils.handleException( ex );
    } finally {
      // Statement and connection are closed separately, so a failed or null statement still lets
      // the connection close.
      try {ps.close(); ps = null;} catch ( Exception ignored ) {}
      try {cu.closeConnection();} catch ( Exception ignored ) {}
    }
  }

  /**
   * Forwards the update unchanged to the entity remote.
   */
  public void update(SessionController sessionController,
                     SuperObjectClientBean clientBean,
                     SuperObjectClientBeanDefinition definition,
                     SuperObjectEntityRemote entityRemote) throws
      RemoteException,
      Exception {

    entityRemote.update(sessionController, clientBean, definition);

  }

}
