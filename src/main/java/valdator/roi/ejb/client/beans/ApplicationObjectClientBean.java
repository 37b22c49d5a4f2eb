/*
 * Global object of class APPLICATIONOBJECT with no attributes of its own; it only maps itself to
 * ApplicationObjectClientBeanDefinition through getNewDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class ApplicationObjectClientBean
  extends GlobalObjectClientBean implements Serializable {


  public static String CLASS_NAME = "APPLICATIONOBJECT";


  /**
   * Builds a new definition on every call.
   */
  @Override
  public SuperObjectClientBeanDefinition getNewDefinition( SessionController sessionController ) throws Exception
  {
    return new ApplicationObjectClientBeanDefinition( sessionController );
  }

}
