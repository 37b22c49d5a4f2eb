package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**

Classes of this type are wrappers around object instances of the type specified in the Valdator Core.

@see RecyclingObjectClientBeanDefinition
@see RelationObjectClientBeanDefinition
@see RelationObjectClientBean
@see valdator.roi.ejb.common.SessionController
@see AttributeValue
*/
public class RecyclingObjectClientBean extends FolderObjectClientBean implements Serializable {
  /**
   * This field is not final; definitions built after a reassignment pick up the new class name.
   */
  public static String CLASS_NAME = "RECYCLINGOBJECT";

  /**
   * Holds a reference back to the object this recycling entry stands for.
   */
  public static final String ORIGINALREFERENCE_ATTRIBUTE = "ORIGINALREFERENCE";

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new RecyclingObjectClientBeanDefinition(sessionController);
  }

  /**
   * The reference is stored as a GlobalObjectClientBean attribute value.
   */
  public void setOriginalReference(GlobalObjectClientBean value) throws Exception {
    this.setAttribute(ORIGINALREFERENCE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Resolves the stored reference into a bean through this bean's session controller, so the
   * result is bound to the same session.
   */
  public GlobalObjectClientBean getOriginalReference() throws Exception {
    return this.getAttribute(ORIGINALREFERENCE_ATTRIBUTE).getGlobalObjectClientBean(this.sessionController);
  }
}
