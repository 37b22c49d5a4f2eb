/*
 * Client bean for a user profile tied to an application. It adds an APPLICATION string attribute
 * on top of the user profile type and returns an ExtendedUserProfileObjectClientBeanDefinition for
 * creating new instances.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Type: EXTENDEDUSERPROFILEOBJECT
 * Virtual Class: NO
 * Supertype: USERPROFILEOBJECT
 *
 */

public class ExtendedUserProfileObjectClientBean extends UserProfileObjectClientBean implements Serializable {
    
    public static String CLASS_NAME = "EXTENDEDUSERPROFILEOBJECT";
    
    public static String APPLICATION_ATTRIBUTE = "APPLICATION";
    
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new ExtendedUserProfileObjectClientBeanDefinition(sessionController);
    }
    
    public void setAllplication(String name) throws Exception {
        // Stored as a plain string value, which getApplication reads back from the same key.
        this.setAttribute(ExtendedUserProfileObjectClientBean.APPLICATION_ATTRIBUTE, AttributeValue.newAttributeValueObject(name));
    }
    
    public String getApplication() throws Exception {
    	return this.getAttribute(APPLICATION_ATTRIBUTE).getString();
    }
} // end of class ExtendedUserprofile
