/*
 * Collects attribute values for creating a directory user. Each setter stores an AttributeValue
 * under the same key constants that DirectoryUserObjectClientBean reads and writes. The
 * one-argument constructor fixes the type name to DIRECTORYUSEROBJECT, and the two-argument one
 * lets further subclasses supply their own.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class DirectoryUserObjectClientBeanDefinition extends DirectoryObjectClientBeanDefinition implements Serializable {

	public DirectoryUserObjectClientBeanDefinition(SessionController sessionController)
			throws Exception {
		// Passes the bean's CLASS_NAME so the definition and the bean agree on the type.
		super(sessionController, DirectoryUserObjectClientBean.CLASS_NAME);
	} 

	public DirectoryUserObjectClientBeanDefinition(
			SessionController sessionController, String className)
			throws Exception {
		super(sessionController, className);
	} 
	
	public void setDistinguishedName(String value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.DISTINGUISHEDNAME_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(value));
	} 

	/**
	 * Spelled with a capital E, but it writes the same ADMINENABLED key as the bean's
	 * setAdminenabled.
	 */
	public void setAdminEnabled(boolean value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.ADMINENABLED_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(new Boolean(value)));
	} 
	
	public void setCredentialManager(String value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.CREDENTIALMANAGER_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(value));
	} 
	
	public void setUniqueName(String value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.UNIQUENAME_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(value));
	} 

	public void setSystemAdminEnabled(boolean value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.SYSTEMADMINENABLED_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(new Boolean(value)));
	} 

	/**
	 * The int is wrapped directly, matching the bean's setUserSequence, which getUserSequence
	 * reads back as an integer.
	 */
	public void setUserSequence(int value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.USERSEQUENCE_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(value));
	} 
	
	/**
	 * Stores a reference to another directory object; the bean's getDefaultRole falls back to the
	 * user itself when this reference cannot be read.
	 */
	public void setDefaultRole(DirectoryObjectClientBean value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.DEFAULTROLE_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(value));
	} 
	
	/**
	 * Stores a single directory object reference; the bean's getAssociatedRoles returns null when
	 * it cannot be read.
	 */
	public void setAssociatedRoles(DirectoryObjectClientBean value) throws Exception {
		this.setAttribute(DirectoryUserObjectClientBean.ASSOCIATEDROLES_ATTRIBUTE,
			AttributeValue.newAttributeValueObject(value));
	} 
}
