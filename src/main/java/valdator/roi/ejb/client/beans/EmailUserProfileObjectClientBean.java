/*
 * Client bean for a user's email profile. It adds an address, a mail directory location reference
 * and a list of subscription strings to the inherited extended profile attributes. Setters wrap
 * values in AttributeValue objects. The reference and array getters resolve their stored value
 * through the bean's session controller, while the address getter reads a plain string.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Type: EMAILUSERPROFILEOBJECT
 * Virtual Class: NO
 * Supertype:  EXTENDEDUSERPROFILEOBJECT
 */

public class EmailUserProfileObjectClientBean extends ExtendedUserProfileObjectClientBean implements Serializable {

    /**
     * Type name that the one-argument constructor of EmailUserProfileObjectClientBeanDefinition
     * passes up.
     */
    public static String CLASS_NAME = "EMAILUSERPROFILEOBJECT";

    public static String EMAILADDRESS_ATTRIBUTE = "EMAILADDRESS";
    public static String MAILDIRECTORYLOCATION_ATTRIBUTE = "MAILDIRECTORYLOCATION";
    public static String SUBSCRIPTIONLIST_ATTRIBUTE = "SUBSCRIPTIONLIST";
    
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new EmailUserProfileObjectClientBeanDefinition(sessionController);
    }
    
    public void setEmailAddress(String value) throws Exception {
    	setAttribute(EMAILADDRESS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }
    
    /**
     * Stores a reference to any global object, which getMailDirectoryLocation later resolves back
     * into a client bean.
     */
    public void setMailDirectoryLocation(GlobalObjectClientBean value) throws Exception {
    	setAttribute(MAILDIRECTORYLOCATION_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }
    
    public void setSubscriptionList(String[] value) throws Exception {
    	setAttribute(SUBSCRIPTIONLIST_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }
    
    public String getEmailAddress() throws Exception {
    	return getAttribute(EMAILADDRESS_ATTRIBUTE).getString();
    }
    
    public GlobalObjectClientBean getMailDirectoryLocation() throws Exception {
    	// Resolves the stored reference into a client bean using the sessionController field.
    	return getAttribute(MAILDIRECTORYLOCATION_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
    }
    
    public String[] getSubscriptionList() throws Exception {
    	// Builds the string array from the stored value with the help of the sessionController
    	// field.
    	return getAttribute(SUBSCRIPTIONLIST_ATTRIBUTE).getStringArrayObject(sessionController);
    }
} // end of class EmailUserProfileObjectClientBean
