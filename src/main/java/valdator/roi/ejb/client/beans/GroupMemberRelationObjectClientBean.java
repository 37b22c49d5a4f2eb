/*
 * Client bean for GROUPMEMBERRELATIONOBJECT relations. Every deletion path ends in delete(aDef),
 * which removes only the membership and then notifies the directory group on the left.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class GroupMemberRelationObjectClientBean extends RelationObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "GROUPMEMBERRELATIONOBJECT";

  // Attributes
  // keine eigenen Attribute

  // Methoden
  public GroupMemberRelationObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new GroupMemberRelationObjectClientBeanDefinition(aSessionController);
  }
  // Entfernt nur die Mitgliedschaft, nicht das Mitglied selbst
  public void deleteRightObject(SuperObjectClientBeanDefinition aDef) throws Exception{
    this.delete(aDef);
  }
  public void delete() throws Exception{
    this.delete(null);
  }
  public void delete(SuperObjectClientBeanDefinition aDef) throws Exception{
    // The group is fetched before super.delete and notified after it returns. It receives the same
    // definition, which is null via delete(). If super.delete throws, no notification happens.
    DirectoryGroupObjectClientBean aGroup = (DirectoryGroupObjectClientBean) this.getLeftObject();
    super.delete(aDef);
    aGroup.executeAfterMemberRemoved(aDef);
  }
}
