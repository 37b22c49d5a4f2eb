/*
 * Definition for INTERNALOBJECT instances; it only fixes the class name, or takes one supplied by
 * the caller.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class InternalObjectClientBeanDefinition extends SuperObjectClientBeanDefinition implements Serializable
{
  public InternalObjectClientBeanDefinition(SessionController aSessionController) throws Exception {
    super(aSessionController, InternalObjectClientBean.CLASS_NAME);
  }
  public InternalObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
}
