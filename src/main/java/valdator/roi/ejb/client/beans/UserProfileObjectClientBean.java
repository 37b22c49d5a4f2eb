/*
 * Client bean for USERPROFILEOBJECT that links a profile to a directory user through the
 * DIRECTORYUSEROBJECT attribute and creates its own definition type.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

public class UserProfileObjectClientBean extends GlobalObjectClientBean implements java.io.Serializable
{
    public static String  CLASS_NAME              = "USERPROFILEOBJECT";

    public static String  DIRECTORYUSEROBJECT_ATTRIBUTE = "DIRECTORYUSEROBJECT";

    public DirectoryUserObjectClientBean getDirectoryUserObject(SessionController sessionController) throws Exception
    {
        // The stored value is a reference, resolved to a full bean through the given controller
        // and cast to DirectoryUserObjectClientBean.
        return (DirectoryUserObjectClientBean) getAttribute(DIRECTORYUSEROBJECT_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
    }

    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception
    {
        return new UserProfileObjectClientBeanDefinition(sessionController);
    }

}
