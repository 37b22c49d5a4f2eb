/*
 * Client bean for INTERNALOBJECT entries with no attributes of its own; it only supplies its
 * matching definition type.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class InternalObjectClientBean extends SuperObjectClientBean implements Serializable
{

  static public String CLASS_NAME = "INTERNALOBJECT";

  // Attributes
  // keine

  // Methoden
  public InternalObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception {
    return new InternalObjectClientBeanDefinition(aSessionController);
  }

}
