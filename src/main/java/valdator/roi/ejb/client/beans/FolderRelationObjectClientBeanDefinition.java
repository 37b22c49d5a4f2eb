/*
 * Definition for FOLDERRELATIONOBJECT instances that adds no attributes. Its second constructor
 * accepts any class name, which FolderPathRelationObjectClientBeanDefinition uses for its own
 * class.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FolderRelationObjectClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable
{
  public FolderRelationObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    super(aSessionController, FolderRelationObjectClientBean.CLASS_NAME);
  }
  public FolderRelationObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
}
