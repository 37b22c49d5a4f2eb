package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Type: DIRECTORYOBJECT
 * Virtual Class: YES
 * Supertype: GLOBALOBJECT
 * Common base of users and groups, the objects that rights can be granted to.
 */
public class DirectoryObjectClientBean extends GlobalObjectClientBean implements Serializable {

    public static String CLASS_NAME = "DIRECTORYOBJECT";

    public static String ISROLE_ATTRIBUTE = "ISROLE";

    public boolean getIsRole() throws Exception {
        return getAttribute(ISROLE_ATTRIBUTE).getBoolean();
    } 

    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new DirectoryObjectClientBeanDefinition(sessionController);
    } 
}
