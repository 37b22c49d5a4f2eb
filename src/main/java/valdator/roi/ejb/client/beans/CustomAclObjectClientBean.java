package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * An ACL (role) that users define themselves; it behaves as any ACL.
 */
public class CustomAclObjectClientBean extends AccessControlListObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "CUSTOMACLOBJECT";

  public CustomAclObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new CustomAclObjectClientBeanDefinition(aSessionController);
  }
}
