/*
 * Definition for an APPUSERPROFILEOBJECT that sets the APPKEYWORD and APPVALUE strings through the
 * inherited setAttribute, each wrapped with AttributeValue.newAttributeValueObject. The keys are
 * literals that match the constants of AppUserProfileObjectClientBean, which reads them back.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AppUserProfileObjectClientBeanDefinition
  extends ExtendedUserProfileObjectClientBeanDefinition implements Serializable
{
  public AppUserProfileObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    // The default name comes from AppUserProfileObjectClientBean.CLASS_NAME and is passed to
    // ExtendedUserProfileObjectClientBeanDefinition.
    super( sessionController, AppUserProfileObjectClientBean.CLASS_NAME );
  }

  public AppUserProfileObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    // Forwards the caller's class name unchanged.
    super( sessionController, className );
  }

  /* APPKEYWORD Zugriff
  */
  public void setAppKeyWord( String value ) throws Exception { setAttribute( "APPKEYWORD", AttributeValue.newAttributeValueObject( value ) ); }



  /* APPVALUE Zugriff
  */
  public void setAppValue( String value ) throws Exception { setAttribute( "APPVALUE", AttributeValue.newAttributeValueObject( value ) ); }



}
