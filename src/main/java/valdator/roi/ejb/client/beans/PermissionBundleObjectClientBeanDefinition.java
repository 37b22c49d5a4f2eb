/*
 * Definition counterpart of PermissionBundleObjectClientBean. It writes the same ACCESSLEVEL and
 * NAME keys through the bean's constants. The one-argument constructor fixes the class name; the
 * two-argument one takes it from the caller.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class PermissionBundleObjectClientBeanDefinition extends InternalObjectClientBeanDefinition
    implements Serializable {

  /**
   * PermissionBundleObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @throws Exception
   */
  public PermissionBundleObjectClientBeanDefinition(final SessionController sessionController)
      throws Exception {
    // Defaults the class name to PermissionBundleObjectClientBean.CLASS_NAME.
    super(sessionController, PermissionBundleObjectClientBean.CLASS_NAME);
  }

  /**
   * PermissionBundleObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @param className String
   * @throws Exception
   */
  public PermissionBundleObjectClientBeanDefinition(final SessionController sessionController,
      final String className) throws Exception {
    // Passes the caller's class name through unchanged.
    super(sessionController, className);
  }

  /**
   * Like the bean's setter, stores only the effective level as a Long. A null level throws a
   * NullPointerException.
   */
  public void setAccessLevel(final AccessLevel level) throws Exception {
    setAttribute(PermissionBundleObjectClientBean.ACCESSLEVEL_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(new Long(level.getEffectiveLevel())));
  }

  /**
   * Stores the name string under the bean's NAME key.
   */
  public void setName(final String name) throws Exception {
    setAttribute(PermissionBundleObjectClientBean.NAME_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(name));
  }
}
