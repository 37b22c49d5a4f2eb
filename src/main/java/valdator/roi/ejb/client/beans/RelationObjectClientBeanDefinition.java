/*
 * Definition counterpart to RelationObjectClientBean. It is built with the session controller and,
 * by default, the relation class name. Its setters and getters use the key constants declared on
 * the bean, so left object, right object, sort sequence and name are stored under the same keys on
 * both sides. It has no getters for sort sequence or name and none of the bean's delete, undelete
 * or copy operations.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class RelationObjectClientBeanDefinition extends InternalObjectClientBeanDefinition implements Serializable {

  public RelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, RelationObjectClientBean.CLASS_NAME);
  }

  /**
   * Lets a subclass register its own class name while keeping these relation attributes.
   */
  public RelationObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }

  public void setLeftObject(GlobalObjectClientBean go) throws Exception {
    this.setAttribute(RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(go));
  }

  public void setRightObject(GlobalObjectClientBean go) throws Exception {
    this.setAttribute(RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(go));
  }

  public void setSortSequence(Long value) throws Exception {
    this.setAttribute(RelationObjectClientBean.SORTSEQUENCE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setName(String value) throws Exception {
    this.setAttribute(RelationObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Resolves the stored reference back into a client bean through this definition's own session
   * controller, the same way the bean's getter does.
   */
  public GlobalObjectClientBean getLeftObject() throws Exception {
    return this.getAttribute(RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE).getGlobalObjectClientBean(this.sessionController);
  }

  /**
   * Mirrors getLeftObject for the right-hand key.
   */
  public GlobalObjectClientBean getRightObject() throws Exception {
    return this.getAttribute(RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE).getGlobalObjectClientBean(this.sessionController);
  }

}
