/*
 * Definition for GROUPMEMBERRELATIONOBJECT instances; it only fixes the class name, or takes one
 * supplied by the caller.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class GroupMemberRelationObjectClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable
{

  public GroupMemberRelationObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    super(aSessionController, GroupMemberRelationObjectClientBean.CLASS_NAME);
  }
  public GroupMemberRelationObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
}
