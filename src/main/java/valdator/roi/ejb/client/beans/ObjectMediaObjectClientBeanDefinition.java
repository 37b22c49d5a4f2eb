/*
 * Definition for object media beans. It adds no attributes and only picks the class name given to
 * the inherited file definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class ObjectMediaObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements
    Serializable {

  /**
   * ObjectMediaObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @throws Exception
   */
  public ObjectMediaObjectClientBeanDefinition(final SessionController sessionController)
      throws Exception {
    // Defaults the class name to ObjectMediaObjectClientBean.CLASS_NAME.
    super(sessionController, ObjectMediaObjectClientBean.CLASS_NAME);
  }

  /**
   * ObjectMediaObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @param className String
   * @throws Exception
   */
  public ObjectMediaObjectClientBeanDefinition(final SessionController sessionController,
      final String className) throws Exception {
    // Passes the caller's class name through unchanged.
    super(sessionController, className);
  }
}
