/*
 * Defines an ACCESSCOUNTERUSEROBJECT by setting its reference object, access user, counter and
 * first and last access dates through the inherited setAttribute. Each setter wraps its argument
 * with AttributeValue.newAttributeValueObject under a literal key equal to the matching constant
 * in AccessCounterUserObjectClientBean, which reads these attributes back. That bean's
 * getNewDefinition creates this class through the one-argument constructor.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

//**************************************************************************************
public class AccessCounterUserObjectClientBeanDefinition
  extends InternalObjectClientBeanDefinition implements Serializable
{
  /**
   * Takes the class name from AccessCounterUserObjectClientBean.CLASS_NAME.
   */
  public AccessCounterUserObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    super( sessionController, AccessCounterUserObjectClientBean.CLASS_NAME );
  }

  /**
   * Passes the given class name on unchanged instead of the default.
   */
  public AccessCounterUserObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    super( sessionController, className );
  }





  /* REFERENCEOBJECT Zugriff
  */
  public void setReferenceObject( GlobalObjectClientBean value ) throws Exception { setAttribute( "REFERENCEOBJECT", AttributeValue.newAttributeValueObject( value ) ); }



  /*ACCESSUSER Zugriff
  */
  public void setAccessUser( DirectoryObjectClientBean value ) throws Exception { setAttribute( "ACCESSUSER", AttributeValue.newAttributeValueObject( value ) ); }


  /* ACCESSCOUNTER Zugriff
  */
  public void setAccessCounter( long value ) throws Exception { setAttribute( "ACCESSCOUNTER", AttributeValue.newAttributeValueObject( value ) ); }



  /* FIRSTACCESSDATE Zugriff
  */
  public void setFirstAccessDate( Date value ) throws Exception { setAttribute( "FIRSTACCESSDATE", AttributeValue.newAttributeValueObject( value ) ); }



  /* LASTACCESSDATE Zugriff
  */
  public void setLastAccessDate( Date value ) throws Exception { setAttribute( "LASTACCESSDATE", AttributeValue.newAttributeValueObject( value ) ); }



}
