/*
 * Profile entry of class APPUSERPROFILEOBJECT that holds an APPKEYWORD string and an APPVALUE
 * string on top of ExtendedUserProfileObjectClientBean. Setters wrap each string with
 * AttributeValue.newAttributeValueObject before calling the inherited setAttribute, and getters
 * read it back with getAttribute(...).getString().
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AppUserProfileObjectClientBean
  extends ExtendedUserProfileObjectClientBean implements Serializable
{
  public static String CLASS_NAME = "APPUSERPROFILEOBJECT";

  /**
   * The definition class repeats these two keys as literals, so both places have to change
   * together.
   */
  public static final String APPKEYWORD_ATTRIBUTE = "APPKEYWORD";
  public static final String APPVALUE_ATTRIBUTE = "APPVALUE";


  /**
   * Returns a new AppUserProfileObjectClientBeanDefinition for the given session controller.
   */
  @Override
  public SuperObjectClientBeanDefinition getNewDefinition( SessionController sessionController ) throws Exception
  {
    return new AppUserProfileObjectClientBeanDefinition( sessionController );
  }


  /* APPKEYWORD Zugriff
  */
  public void setAppKeyWord( String value ) throws Exception { setAttribute( APPKEYWORD_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }





  /* APPVALUE Zugriff
  */
  public void setAppValue( String value ) throws Exception { setAttribute( APPVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* APPKEYWORD Zugriff
  */
  public String getAppKeyWord() throws Exception
  {
    return getAttribute( APPKEYWORD_ATTRIBUTE ).getString();
  }



  /* APPVALUE Zugriff
  */
  public String getAppValue() throws Exception
  {
    return getAttribute( APPVALUE_ATTRIBUTE ).getString();
  }




}
