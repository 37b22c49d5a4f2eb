/*
 * Definition for the APPLICATIONOBJECT class; both constructors only forward the session
 * controller and a class name to GlobalObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class ApplicationObjectClientBeanDefinition
  extends GlobalObjectClientBeanDefinition implements Serializable
{
  public ApplicationObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    // The default name comes from ApplicationObjectClientBean.CLASS_NAME.
    super( sessionController, ApplicationObjectClientBean.CLASS_NAME );
  }

  public ApplicationObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    // Passes the given class name on as it is.
    super( sessionController, className );
  }


}
