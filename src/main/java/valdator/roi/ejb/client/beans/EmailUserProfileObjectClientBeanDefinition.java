/*
 * Builds the attribute set for a new email profile. The constructors pass either
 * EMAILUSERPROFILEOBJECT or a caller-supplied type name up the extended profile definition chain.
 * Setters store values under the key constants of EmailUserProfileObjectClientBean, which are the
 * same keys the bean's own setters use.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class EmailUserProfileObjectClientBeanDefinition extends
ExtendedUserProfileObjectClientBeanDefinition implements Serializable
{

	public EmailUserProfileObjectClientBeanDefinition(SessionController sessionController) throws Exception
	{
		super(sessionController,EmailUserProfileObjectClientBean.CLASS_NAME);
	} 
	
	public EmailUserProfileObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
	{
		super(sessionController,className);
	} 

	public void setAllplication(String name) throws Exception 
	{
		// APPLICATION_ATTRIBUTE is inherited from ExtendedUserProfileObjectClientBean, so this
		// writes the same key as the parent definition's setAllplication.
		this.setAttribute(EmailUserProfileObjectClientBean.APPLICATION_ATTRIBUTE, 
				AttributeValue.newAttributeValueObject(name));
	} 
	
	public void setEmailAddress(String value) throws Exception 
	{
		this.setAttribute(EmailUserProfileObjectClientBean.EMAILADDRESS_ATTRIBUTE, 
				AttributeValue.newAttributeValueObject(value));
	} 

	public void setMailDirectoryLocation(GlobalObjectClientBean value) throws Exception 
	{
		this.setAttribute(EmailUserProfileObjectClientBean.MAILDIRECTORYLOCATION_ATTRIBUTE, 
				AttributeValue.newAttributeValueObject(value));
	} 
	
	/**
	 * The array is wrapped whole, under the key that the bean's getSubscriptionList reads.
	 */
	public void setSubscriptionList(String[] value) throws Exception 
	{
		this.setAttribute(EmailUserProfileObjectClientBean.SUBSCRIPTIONLIST_ATTRIBUTE, 
				AttributeValue.newAttributeValueObject(value));
	} 
	
}
