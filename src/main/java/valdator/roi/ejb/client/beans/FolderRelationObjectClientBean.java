/*
 * Client bean for FOLDERRELATIONOBJECT relations. For recycling, undelete, ACL removal and
 * deletion, it decides whether the action reaches the right-hand object or only this relation.
 * Each of these first fetches the right object; a failed lookup counts as absent, and nothing
 * happens. CheckUtils, given the session controller and the definition, then tells whether this
 * relation is the right object's main one.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CheckUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FolderRelationObjectClientBean extends RelationObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "FOLDERRELATIONOBJECT";

  // Attributes
  //Keine eigenen Attribute

  // Methoden
  public FolderRelationObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new FolderRelationObjectClientBeanDefinition(aSessionController);
  }
  public void deleteToRecycle(GlobalObjectClientBeanDefinition aDef) throws Exception{

    GlobalObjectClientBean aRight = null;
    try {
      aRight = this.getRightObject();
      // If getName throws after the lookup succeeded, aRight stays set and processing goes on.
      // Only a failed getRightObject leaves it null.
      System.err.println("FR untersuche " + aRight.getName());
    }
    catch (Exception f) {
    }
    if (aRight != null) {
      AttributeValue aVal = aRight.getAttribute(GlobalObjectClientBean.DELETOR_ATTRIBUTE);
      // Only a right object whose DELETOR attribute reads 0 is examined further; any other value
      // leaves it untouched.
      if (aVal.getLong() == 0L) {
        // okay jetzt alle rechte genauer checken:
        CheckUtils aChecker = new CheckUtils();
        boolean aPermission = true;
        // The object is recycled only when both checks return false. checkMainObject is asked only
        // when checkFolderRelation, called with 1, returns false.
        if (aChecker.checkFolderRelation(sessionController, aDef, aRight, 1)) {
          aPermission = false;
        }
        else if (aChecker.checkMainObject(sessionController, aDef, aRight)) {
          aPermission = false;
        }
        if (aPermission) {
          aRight.deleteToRecycling(aDef);
        }
      }
    }
  }
  public void undelete(GlobalObjectClientBeanDefinition aDef) throws Exception{

    GlobalObjectClientBean aRight = null;
    try {
      aRight = this.getRightObject();
      System.err.println("undelete RO untersuche " + aRight.getName());
    }
    catch (Exception f) {
    }
    if (aRight != null) {
      // okay jetzt alle rechte genauer checken:
      // Die Assoziationsrechte uebergehe ich einfach, nicht wie in deleteToRecycle
      CheckUtils aChecker = new CheckUtils();
      if (aChecker.isThisTheMainObject(sessionController, aDef, aRight)) {
        aRight.undelete(aDef);
      }
    }
  }
  public void leaveAcl(AccessControlListObjectClientBean aAcl, SuperObjectClientBeanDefinition aDef) throws Exception{

    GlobalObjectClientBean aRight = null;
    try {
      aRight = this.getRightObject();
    }
    catch (Exception f) {
      aRight = null;
    }
    if (aRight != null) {

      CheckUtils aChecker = new CheckUtils();
      // aDef must really be a GlobalObjectClientBeanDefinition, otherwise the cast throws
      // ClassCastException.
      if (aChecker.isThisTheMainObject(sessionController, (GlobalObjectClientBeanDefinition) aDef, aRight)) {
        aRight.leaveAcl(aAcl, aDef);
      }
    }
  }
  public void deleteRightObject(SuperObjectClientBeanDefinition aDef) throws Exception{

    GlobalObjectClientBean aRight = null;
    try {
      aRight = this.getRightObject();
    }
    catch (Exception f) {
      aRight = null;
    }

    if (aRight != null) {
      // es muss zuerst beschrtigt werden, dass  dies hier das Hauptobjekt ist:
      CheckUtils aChecker = new CheckUtils();
      if (aChecker.isThisTheMainObject(sessionController, (GlobalObjectClientBeanDefinition) aDef, aRight)) {

        RelationObjectClientBean[] aLeftWardArr = null;
        if (aDef.getSystemOption("deleteAllReferences") == null) {
          // CLASS_NAME here is always FolderRelationObjectClientBean's value, even on a subclass,
          // since static fields are not overridden.
          aLeftWardArr = aRight.getLeftwardRelations(CLASS_NAME);
        }

        // Example: with two folder relations pointing at the object, length is 2, so only this
        // relation goes. With one relation, or when deleteAllReferences is set and the array stays
        // null, the object itself is deleted.
        if ((aLeftWardArr != null) && ((aLeftWardArr == null) || (aLeftWardArr.length > 1))) {
          this.deleteMe(aDef);
        }
        else {
          aRight.delete(aDef);
        }
      }
      else {
        // Not the main relation, so only the link is removed.
        this.deleteMe(aDef);
      }
    }
  }
  private void deleteMe(SuperObjectClientBeanDefinition aDef) throws Exception{

    // Wenn die Systemoption SetExpirationDateInsteadOfDelete gesetzt ist dann soll das Control-Objekt ebenfalls ausgetragen werden
    if (aDef.getSystemOption("SetExpirationDateInsteadOfDelete") != null) {
      // The right object is recorded on the left folder before this relation is deleted. A left
      // object that is not a FolderObjectClientBean throws ClassCastException here.
      FolderObjectClientBean aLeft = (FolderObjectClientBean) this.getLeftObject();
      aLeft.addDeletedItem(this.getRightObject());
    }
    this.delete(aDef);
  }
}
