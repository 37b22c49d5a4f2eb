/*
 * Supplies the definition side of a property object. Its constructors pass the session controller
 * and a class name to the global object definition parent, defaulting to
 * PropertyObjectClientBean.CLASS_NAME. Its three setters store values under the key constants
 * owned by PropertyObjectClientBean, so anything set here sits under the same key that the bean's
 * getters read.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class PropertyObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  public PropertyObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PropertyObjectClientBean.CLASS_NAME);
  }

  /**
   * Lets a subclass register its own class name instead of the property object one.
   */
  public PropertyObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }

  public void setPropertyValue(String value) throws Exception {
    this.setAttribute(PropertyObjectClientBean.PROPERTYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setPropertyTextkey(String value) throws Exception {
    this.setAttribute(PropertyObjectClientBean.PROPERTYTEXTKEY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setPropertySortsequence(int value) throws Exception {
    this.setAttribute(PropertyObjectClientBean.PROPERTYSORTSEQUENCE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
}
