package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FolderDeleteRelationObjectClientBean extends RelationObjectClientBean implements Serializable {

  // == public members =========================================================
  public static String CLASS_NAME = "FOLDERDELETERELATIONOBJECT";

  /**
   * Final, unlike CLASS_NAME; the definition class's setDeleteId uses this same key.
   */
  public static final String DELETEID_ATTRIBUTE = "DELETEID";

  // == public methods =========================================================
  /**
   * Liefert eine neue Definitionsklasse für den Aufruf von create
   * oder update zurueck.
   */
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new FolderDeleteRelationObjectClientBeanDefinition(sessionController);
  }

  public void setDeleteId(long value) throws Exception {
    setAttribute(DELETEID_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public long getDeleteId() throws Exception {
    // Reads DELETEID back as a long, as stored by setDeleteId.
    return getAttribute(DELETEID_ATTRIBUTE).getLong();
  }

  /**
   * The relationOffset overload is empty as well, so neither form of deleteToRecycle has any
   * effect.
   */
  public void deleteToRecycle(GlobalObjectClientBeanDefinition def, int relationOffset) throws Exception {
  }

  public void deleteToRecycle(GlobalObjectClientBeanDefinition def) throws Exception {
  }

  public void undelete(GlobalObjectClientBeanDefinition def) throws Exception {
  }

  public void leaveAcl(AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition def) throws Exception {
  }

  public void deleteRightObject(SuperObjectClientBeanDefinition def) throws Exception {
    // Deletes this relation through its own delete with def.
    delete(def);
  }

  public void copyRightObject(SuperObjectClientBeanDefinition def, SuperObjectClientBean newLeftObject) throws Exception {
    return;
  }

}
