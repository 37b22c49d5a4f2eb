/*
 * Definition for folder-delete relations. It adds a setter that stores a long under the DELETEID
 * key taken from FolderDeleteRelationObjectClientBean, so the bean and its definition share one
 * attribute name.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FolderDeleteRelationObjectClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable {

  public FolderDeleteRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, FolderDeleteRelationObjectClientBean.CLASS_NAME);
  }

  public FolderDeleteRelationObjectClientBeanDefinition(SessionController sessionController,
                                        String className) throws Exception {
    super(sessionController, className);
  }

  /**
   * The value is wrapped as an AttributeValue and kept in this definition until it is used for
   * create or update.
   */
  public void setDeleteId(long value) throws Exception {
    setAttribute(FolderDeleteRelationObjectClientBean.DELETEID_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
}
