/*
 * Attribute set for a new extended user profile. The constructors pass EXTENDEDUSERPROFILEOBJECT
 * or a subclass type name up to UserProfileObjectClientBeanDefinition, and the single setter
 * writes the APPLICATION key.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class ExtendedUserProfileObjectClientBeanDefinition extends UserProfileObjectClientBeanDefinition implements Serializable
{

	public ExtendedUserProfileObjectClientBeanDefinition(SessionController sessionController) throws Exception
	{
		super(sessionController,ExtendedUserProfileObjectClientBean.CLASS_NAME);
	} 
	
	public ExtendedUserProfileObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
	{
		super(sessionController,className);
	} 

	public void setAllplication(String name) throws Exception 
	{
		this.setAttribute(ExtendedUserProfileObjectClientBean.APPLICATION_ATTRIBUTE, 
				AttributeValue.newAttributeValueObject(name));
	} 
	
}
