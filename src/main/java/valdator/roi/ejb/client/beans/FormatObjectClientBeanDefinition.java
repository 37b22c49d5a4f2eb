/*
 * Definition for FORMATOBJECT instances; it only fixes the class name, or takes one supplied by
 * the caller.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FormatObjectClientBeanDefinition extends InternalObjectClientBeanDefinition implements Serializable
{
  public FormatObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    super(aSessionController, FormatObjectClientBean.CLASS_NAME);
  }
  public FormatObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
}
