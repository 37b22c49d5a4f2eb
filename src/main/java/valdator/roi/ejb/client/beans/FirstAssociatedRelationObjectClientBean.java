/*
 * Relation bean whose recycle, undelete, ACL-leave and right-copy operations have empty bodies, so
 * those calls change nothing for this relation type. Deleting the right object instead calls this
 * bean's own delete with the given definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FirstAssociatedRelationObjectClientBean extends RelationObjectClientBean implements Serializable {

  // == public members =========================================================
  public static String CLASS_NAME = "FIRSTASSOCIATEDRELATIONOBJECT";

  // == public methods =========================================================
  /**
   * Liefert eine neue Definitionsklasse für den Aufruf von create
   * oder update zurueck.
   */
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new FirstAssociatedRelationObjectClientBeanDefinition(sessionController);
  }

  public void deleteToRecycle(GlobalObjectClientBeanDefinition def) throws Exception {
  }

  public void undelete(GlobalObjectClientBeanDefinition def) throws Exception {
  }

  public void leaveAcl(AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition def) throws Exception {
  }

  /**
   * Does not act on the right-hand object directly; it calls delete on this bean with def.
   */
  public void deleteRightObject(SuperObjectClientBeanDefinition def) throws Exception {
    delete(def);
  }

  /**
   * Returns at once without copying anything, whatever newLeftObject is.
   */
  public void copyRightObject(SuperObjectClientBeanDefinition def, SuperObjectClientBean newLeftObject) throws Exception {
    return;
  }
}
