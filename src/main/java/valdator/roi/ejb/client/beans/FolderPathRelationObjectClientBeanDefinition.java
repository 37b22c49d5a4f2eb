/*
 * Fills in FOLDERPATHRELATIONOBJECT attributes. Each setter wraps its argument with
 * AttributeValue.newAttributeValueObject and stores it under the name constant kept on
 * FolderPathRelationObjectClientBean, so the bean and its definition use the same keys.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FolderPathRelationObjectClientBeanDefinition extends FolderRelationObjectClientBeanDefinition implements Serializable
{
  public FolderPathRelationObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    // Uses FolderPathRelationObjectClientBean.CLASS_NAME as the class name.
    super(aSessionController, FolderPathRelationObjectClientBean.CLASS_NAME);
  }
  /**
   * Lets a caller give another class name while keeping the two setters below.
   */
  public FolderPathRelationObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
  // Attribute Schreibmethoden
  public void setLeftObjectCopy(GlobalObjectClientBean aValue) throws Exception{
    String aAttName = FolderPathRelationObjectClientBean.LEFTOBJECTCOPY_ATTRIBUTE;
    this.setAttribute(aAttName, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setRightObjectName(String  aValue) throws Exception{
    this.setAttribute(FolderPathRelationObjectClientBean.RIGHTOBJECTNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
}
