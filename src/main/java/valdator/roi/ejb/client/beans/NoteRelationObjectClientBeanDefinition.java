/*
 * Definition for note relation objects. It adds no attributes and only chooses which class name
 * reaches the inherited allocation relation definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class NoteRelationObjectClientBeanDefinition extends
    AllocationRelationObjectClientBeanDefinition implements Serializable {

  /**
   * NoteRelationObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @throws Exception
   */
  public NoteRelationObjectClientBeanDefinition(final SessionController sessionController)
      throws Exception {
    // Defaults the class name to NoteRelationObjectClientBean.CLASS_NAME.
    super(sessionController, NoteRelationObjectClientBean.CLASS_NAME);
  }

  /**
   * NoteRelationObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @param className String
   * @throws Exception
   */
  public NoteRelationObjectClientBeanDefinition(final SessionController sessionController,
      final String className) throws Exception {
    // Passes the caller's class name straight through instead.
    super(sessionController, className);
  }
}
