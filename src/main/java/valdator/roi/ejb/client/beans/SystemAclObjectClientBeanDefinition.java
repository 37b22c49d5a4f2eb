/*
 * Definition for SYSTEMACLOBJECT instances. The one-argument constructor passes CLASS_NAME up so
 * the class id is resolved by name through the controller, while the two-argument one lets a
 * caller name another class.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

public class SystemAclObjectClientBeanDefinition extends AccessControlListObjectClientBeanDefinition implements java.io.Serializable
{

    public SystemAclObjectClientBeanDefinition(SessionController sessionController) throws Exception
    {
        super(sessionController,SystemAclObjectClientBean.CLASS_NAME);
    }

    public SystemAclObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
    {
        super(sessionController, className);
    }
}
