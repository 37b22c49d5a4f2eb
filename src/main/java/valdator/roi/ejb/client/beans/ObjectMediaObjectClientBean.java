/*
 * File bean that only supplies its class name and builds a matching
 * ObjectMediaObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class ObjectMediaObjectClientBean extends FileObjectClientBean implements
    Serializable {

  /**
   * Used as the default class name by ObjectMediaObjectClientBeanDefinition.
   */
  public static String CLASS_NAME = "OBJECTMEDIAOBJECT";

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(
      final SessionController sessionController) throws Exception {
    return new ObjectMediaObjectClientBeanDefinition(sessionController);
  }
}
