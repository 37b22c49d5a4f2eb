/*
 * Definition for building VERSIONOBJECT instances, with setters that store values under the
 * attribute names declared on VersionObjectClientBean. Each setter wraps its value with
 * AttributeValue.newAttributeValueObject and calls setAttribute, which files it under the owning
 * class id that the session controller reports.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class VersionObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition implements java.io.Serializable
{

 public VersionObjectClientBeanDefinition(SessionController sessionController) throws Exception
 {
     super(sessionController,VersionObjectClientBean.CLASS_NAME);
 }

 public VersionObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
 {
     super(sessionController, className);
 }

 public void setModul(String value) throws Exception
 {
     setAttribute(VersionObjectClientBean.MODUL_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
 }

 public void setVersion(String value) throws Exception
 {
     setAttribute(VersionObjectClientBean.VERSION_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
 }

 public void setLicense(String value) throws Exception
 {
     setAttribute(VersionObjectClientBean.LICENSE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
 }
 
 public void setKeyInfo(String value) throws Exception
 {
     setAttribute(VersionObjectClientBean.KEYINFO_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
 }

 /**
  * The whole String array becomes a single AttributeValue, which the bean's getModulInfo reads
  * back.
  */
 public void setModulInfo(String[] value) throws Exception
 {
     setAttribute(VersionObjectClientBean.MODULINFO_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
 }

}
