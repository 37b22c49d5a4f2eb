/*
 * Definition for INFOUSERPROFILEOBJECT instances that sets given name, family name and language.
 * It reuses the attribute constants of InfoUserProfileObjectClientBean, so the definition and the
 * bean's getters address the same attributes.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class InfoUserProfileObjectClientBeanDefinition extends ExtendedUserProfileObjectClientBeanDefinition implements Serializable
{
  public InfoUserProfileObjectClientBeanDefinition(SessionController aSessionController) throws Exception
  {
    super(aSessionController, InfoUserProfileObjectClientBean.CLASS_NAME);
  }

  /**
   * Accepts another class name, keeping these three setters available for definitions of other
   * classes.
   */
  public InfoUserProfileObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception
  {
    super(aSessionController, ClassName);
  }
  
  public void setGivenName(String aValue) throws Exception
  {
    this.setAttribute(InfoUserProfileObjectClientBean.GIVENNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }

  public void setFamilyName(String aValue) throws Exception
  {
    this.setAttribute(InfoUserProfileObjectClientBean.FAMILYNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }

  public void setLanguage(String aValue) throws Exception
  {
    this.setAttribute(InfoUserProfileObjectClientBean.LANGUAGE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }

}
