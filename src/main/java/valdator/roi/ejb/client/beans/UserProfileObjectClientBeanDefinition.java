/*
 * Definition for building USERPROFILEOBJECT instances, which resolves the class by name and offers
 * a typed setter for the linked directory user.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class UserProfileObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition implements java.io.Serializable
{

    public UserProfileObjectClientBeanDefinition(SessionController sessionController) throws Exception
    {
        super(sessionController,UserProfileObjectClientBean.CLASS_NAME);
    }

    public UserProfileObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
    {
        super(sessionController, className);
    }
    
    /**
     * Wraps the user bean in an AttributeValue and stores it under DIRECTORYUSEROBJECT, the same
     * name UserProfileObjectClientBean reads it back from.
     */
    public void setDirectoryUserObject(DirectoryUserObjectClientBean user) throws Exception
    {
        setAttribute(UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(user));
    }
}
