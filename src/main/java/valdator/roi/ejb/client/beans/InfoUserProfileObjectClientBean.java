/*
 * Client bean for INFOUSERPROFILEOBJECT profiles that stores given name, family name and language
 * as string attributes. getLanguage falls back to RoiPropertiesMetaDb's default language when none
 * is stored. getFullName joins both name parts with a space.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.RoiPropertiesMetaDb;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class InfoUserProfileObjectClientBean extends ExtendedUserProfileObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "INFOUSERPROFILEOBJECT";

  // Attributes
  static public final String GIVENNAME_ATTRIBUTE = "GIVENNAME";
  static public final String FAMILYNAME_ATTRIBUTE = "FAMILYNAME";
  static public final String LANGUAGE_ATTRIBUTE = "LANGUAGE";

  public InfoUserProfileObjectClientBean()
  {
    super();
  }

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception
  {
    return new InfoUserProfileObjectClientBeanDefinition(aSessionController);
  }

  // Attribute Schreibmethoden
  public void setGivenName(String aValue) throws Exception
  {
    setAttribute(GIVENNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }

  public void setFamilyName(String aValue) throws Exception
  {
    setAttribute(FAMILYNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }

  public void setLanguage(String aValue) throws Exception
  {
    setAttribute(LANGUAGE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }


  // Attribute Lesemethoden
  public String getGivenName() throws Exception
  {
    return getAttribute(GIVENNAME_ATTRIBUTE).getString();
  }

  public String getFamilyName() throws Exception
  {
    return getAttribute(FAMILYNAME_ATTRIBUTE).getString();
  }

  public String getLanguage() throws Exception
  {
    String language = getAttribute(LANGUAGE_ATTRIBUTE).getString();
    // A null stored language triggers a new RoiPropertiesMetaDb lookup on every call. An empty
    // string is not null, so it is returned as it is.
    if (language ==  null)
    {
      RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
      language = rpmd.getDefaultLanguage();
    }

    return language;
  }

  public String getFullName() throws Exception
  {
    String givenName = getGivenName();
    String familyName = getFamilyName();
    // Missing parts become empty strings, but the space is always kept. Given "G" with no family
    // name yields "G ", and neither part yields " ".
    return (givenName == null ? "" : givenName) + " " + (familyName == null ? "" : familyName);
  }

}
