/*
 * Builds the definition for a property bundle object by handing the session controller and a class
 * name to the folder definition parent. The one-argument constructor uses the bundle bean's class
 * constant, and the two-argument one lets a subclass supply its own name.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class PropertyBundleObjectClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

  public PropertyBundleObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PropertyBundleObjectClientBean.CLASS_NAME);
  }

  public PropertyBundleObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }

  /**
   * The key DEFAULTPROPERTYNAME is written as a literal here rather than through a shared
   * constant, so any code that reads it must spell it exactly the same.
   */
  public void setDefaultPropertyName(String value) throws Exception {
    this.setAttribute("DEFAULTPROPERTYNAME", AttributeValue.newAttributeValueObject(value));
  }
}
