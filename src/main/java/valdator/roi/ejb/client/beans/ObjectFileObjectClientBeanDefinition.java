/*
 * Definition for object file beans. It adds no attributes and only picks the class name given to
 * the inherited file definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class ObjectFileObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements
    Serializable {

  /**
   * ObjectFileObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @throws Exception
   */
  public ObjectFileObjectClientBeanDefinition(final SessionController sessionController)
      throws Exception {
    // Defaults the class name to ObjectFileObjectClientBean.CLASS_NAME.
    super(sessionController, ObjectFileObjectClientBean.CLASS_NAME);
  }

  /**
   * ObjectFileObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @param className String
   * @throws Exception
   */
  public ObjectFileObjectClientBeanDefinition(final SessionController sessionController,
      final String className) throws Exception {
    // Passes the caller's class name through unchanged.
    super(sessionController, className);
  }
}
