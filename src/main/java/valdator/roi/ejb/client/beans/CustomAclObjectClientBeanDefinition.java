package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for CUSTOMACLOBJECT beans.
 */
public class CustomAclObjectClientBeanDefinition extends AccessControlListObjectClientBeanDefinition implements Serializable
{
  public CustomAclObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    super(aSessionController, CustomAclObjectClientBean.CLASS_NAME);
  }
  public CustomAclObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
}
