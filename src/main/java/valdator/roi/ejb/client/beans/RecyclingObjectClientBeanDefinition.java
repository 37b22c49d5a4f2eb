package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**

Classes of this type are wrappers around object definitions of the type specified in the Valdator Core.

@see RecyclingObjectClientBean
@see RelationObjectClientBeanDefinition
@see RelationObjectClientBean
@see valdator.roi.ejb.common.SessionController
@see AttributeValue
*/
public class RecyclingObjectClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

  /**
   * Binds this definition to RecyclingObjectClientBean.CLASS_NAME.
   */
  public RecyclingObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, RecyclingObjectClientBean.CLASS_NAME);
  }

  /**
   * Lets subclasses pass their own class name while keeping the folder definition behaviour.
   */
  public RecyclingObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }

  /**
   * Writes the original reference into the definition under the bean's attribute name.
   */
  public void setOriginalReference(GlobalObjectClientBean value) throws Exception {
    this.setAttribute(RecyclingObjectClientBean.ORIGINALREFERENCE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
}
