/*
 * Client bean for the SYSTEMACLOBJECT class that carries four access-level constants and produces
 * its matching definition type for building new objects.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

public class SystemAclObjectClientBean extends AccessControlListObjectClientBean implements java.io.Serializable
{
    public static String  CLASS_NAME           = "SYSTEMACLOBJECT";
    
    public static final long ACL_PRIVATE = 12000;
    public static final long ACL_PUBLISHED = 12001;
    public static final long ACL_PROTECTED = 12002;
    public static final long ACL_PUBLIC = 12003;    

    /**
     * Each call returns a fresh definition bound to the given controller, whose constructor
     * resolves the class id from CLASS_NAME.
     */
    public SuperObjectClientBeanDefinition  getNewDefinition(SessionController sessionController) throws Exception
    {
        return new SystemAclObjectClientBeanDefinition(sessionController);
    }

}
