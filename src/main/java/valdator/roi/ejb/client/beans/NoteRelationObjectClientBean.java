/*
 * Relation bean that only supplies its class name and builds a matching
 * NoteRelationObjectClientBeanDefinition; all other behavior is inherited.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class NoteRelationObjectClientBean extends AllocationRelationObjectClientBean implements
    Serializable {

  /**
   * Picked up by NoteRelationObjectClientBeanDefinition's one-argument constructor.
   */
  public static String CLASS_NAME = "NOTERELATIONOBJECT";

  /**
   * getNewDefinition
   *
   * @param sessionController SessionController
   * @return SuperObjectClientBeanDefinition
   * @throws Exception
   */
  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(
      final SessionController sessionController) throws Exception {
    return new NoteRelationObjectClientBeanDefinition(sessionController);
  }
}
