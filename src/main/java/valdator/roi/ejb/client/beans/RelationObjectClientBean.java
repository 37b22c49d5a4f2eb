package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CheckUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.RelationObjectRemote;

import java.io.Serializable;

public class RelationObjectClientBean extends InternalObjectClientBean implements Serializable {
  public static String CLASS_NAME = "RELATIONOBJECT";

  /**
   * These keys are not final, and RelationObjectClientBeanDefinition reads the same fields, so the
   * bean and its definition only agree while both use these fields.
   */
  public static String LEFTOBJECT_ATTRIBUTE = "LEFTOBJECT";
  public static String RIGHTOBJECT_ATTRIBUTE = "RIGHTOBJECT";
  public static String SORTSEQUENCE_ATTRIBUTE = "SORTSEQUENCE";
  public static String NAME_ATTRIBUTE = "NAME";

  public void setLeftObject(GlobalObjectClientBean go) throws Exception {
    this.setAttribute(LEFTOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(go));
  }

  public void setRightObject(GlobalObjectClientBean go) throws Exception {
    this.setAttribute(RIGHTOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(go));
  }

  public void setSortSequence(Long value) throws Exception {
    this.setAttribute(SORTSEQUENCE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setName(String value) throws Exception {
    this.setAttribute(NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public GlobalObjectClientBean getLeftObject() throws Exception {
    return this.getAttribute(LEFTOBJECT_ATTRIBUTE).getGlobalObjectClientBean(this.sessionController);
  }

  /**
   * The primitive from getLong is boxed here, so the Long returned is never null, even though
   * setSortSequence accepts a Long object.
   */
  public Long getSortSequence() throws Exception {
    return new Long(this.getAttribute(SORTSEQUENCE_ATTRIBUTE).getLong());
  }

  public String getName() throws Exception {
    return this.getAttribute(NAME_ATTRIBUTE).getString();
  }

  public GlobalObjectClientBean getRightObject() throws Exception {
    return this.getAttribute(RIGHTOBJECT_ATTRIBUTE).getGlobalObjectClientBean(this.sessionController);
  }

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new RelationObjectClientBeanDefinition(sessionController);
  }

  /**
   * Löscht das rechte Objekt in der Beziehung.
   * 
   * @param def
   * @param relationOffset Wieviel relations haben wenigstens noch die rechts beteiligten Objekte ausser der geplanten ?
   * @throws Exception
   */
  public void deleteToRecycle(GlobalObjectClientBeanDefinition def, int relationOffset) throws Exception {

    // Rechte Seite rauskramen
    GlobalObjectClientBean gocb = null;
    // Any exception is swallowed. If getRightObject returns null, the getName call throws, gocb
    // stays null and the method returns below. If only getName fails, gocb is already set and the
    // method goes on.
    try {
      gocb = this.getRightObject();
      System.err.println("RO untersuche " + gocb.getName());
    } catch (Exception ex) {
    }

    // Abbruch ?
    if (gocb == null)
      return;

    // Nur wenn nicht gelöscht ...
    if (gocb.getAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE).getLong() != 0)
      return;

    // Ordner weiterverfolgen
    CheckUtils cu = new CheckUtils();
    // relationOffset is forwarded so the check counts relations of the right object beyond this
    // one. The right object goes to the recycle bin only when the check reports false. A right
    // object with a nonzero DELETOR value has already returned above, so it is not recycled a
    // second time.
    boolean hasRelation = cu.checkFolderRelation(this.sessionController, def, gocb, relationOffset);

    // Hier weitergehen
    if (hasRelation == false)
      gocb.deleteToRecycling(def);
  }

  /**
   * Overload with a relationOffset of 0, meaning no relations beyond this one are expected on the
   * right object.
   */
  public void deleteToRecycle(GlobalObjectClientBeanDefinition def) throws Exception {
    deleteToRecycle(def, 0);
  }

  /**
   * Unlike deleteToRecycle, this does no DELETOR check and no folder-relation check: any right
   * object that can be read is passed to undelete.
   */
  public void undelete(GlobalObjectClientBeanDefinition def) throws Exception {

    // Rechte Seite rauskramen
    GlobalObjectClientBean gocb = null;
    try {
      gocb = this.getRightObject();
      System.err.println("undelete RO untersuche " + gocb.getName());
    } catch (Exception ex) {
    }

    // Abbruch ?
    if (gocb == null)
      return;

    // Undelete ...
    gocb.undelete(def);
  }

  /**
   * Follows the same read-or-stop pattern without logging, then hands the ACL and the definition
   * straight to the right object's leaveAcl.
   */
  public void leaveAcl(AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition def) throws Exception {

    // Rechte Seite rauskramen
    GlobalObjectClientBean gocb = null;
    try {
      gocb = this.getRightObject();
    } catch (Exception ex) {
    }

    // Abbruch ?
    if (gocb == null)
      return;

    // ACL verlassen ...
    gocb.leaveAcl(acl, def);
  }

  /**
   * Calls delete rather than deleteToRecycling and performs no relation check. Exceptions from
   * reading the right object are swallowed, but exceptions from delete propagate to the caller.
   */
  public void deleteRightObject(SuperObjectClientBeanDefinition def) throws Exception {
    GlobalObjectClientBean gocb = null;
    try {
      gocb = this.getRightObject();
    } catch (Exception ex) {
    }

    // Rechte Seite löschen, falls vorhanden ...
    if (gocb != null) {
      gocb.delete(def);
    }
  }

  public void copyRightObject(SuperObjectClientBeanDefinition def, SuperObjectClientBean newLeftObject) throws Exception {

    // The cast throws ClassCastException if the remote reference is not a RelationObjectRemote.
    // Unlike the methods above, nothing here catches errors; the server receives this bean as the
    // relation together with the new left object.
    RelationObjectRemote remObj = (RelationObjectRemote) this.getRemoteReference();
    remObj.copyRightObject(this.sessionController, def, this, newLeftObject);

  }

}
