/*
 * Describes the attributes of an object of the class named by
 * AccessCounterObjectClientBean.CLASS_NAME, and offers setters only, with no getters. Each setter
 * wraps its argument with AttributeValue.newAttributeValueObject and passes it to the inherited
 * setAttribute under a literal key: REFERENCEOBJECT, ACCESSCOUNTER, LASTACCESSDATE or
 * LASTACCESSOR. A constructor hands the session controller and class name to
 * InternalObjectClientBeanDefinition before any setter is used.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

//**************************************************************************************
public class AccessCounterObjectClientBeanDefinition
  extends InternalObjectClientBeanDefinition implements Serializable
{
  //--------------------------------------------------------------------------------
  public AccessCounterObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    // The default class name is taken from AccessCounterObjectClientBean, so this definition
    // always follows that constant.
    super( sessionController, AccessCounterObjectClientBean.CLASS_NAME );
  }

  //--------------------------------------------------------------------------------
  public AccessCounterObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    // Forwards a caller-given class name unchanged, which lets the same setters serve another
    // class name.
    super( sessionController, className );
  }


  /* REFERENCEOBJECT Zugriff
  */
  public void setReferenceObject( GlobalObjectClientBean value ) throws Exception { setAttribute( "REFERENCEOBJECT", AttributeValue.newAttributeValueObject( value ) ); }



  /* ACCESSCOUNTER Zugriff
  */
  public void setAccessCounter( long value ) throws Exception { setAttribute( "ACCESSCOUNTER", AttributeValue.newAttributeValueObject( value ) ); }



  /* LASTACCESSDATE Zugriff
  */
  public void setLastAccessDate( Date value ) throws Exception { setAttribute( "LASTACCESSDATE", AttributeValue.newAttributeValueObject( value ) ); }



  /* LASTACCESSOR Zugriff
  */
  public void setLastAccessor( DirectoryObjectClientBean value ) throws Exception { setAttribute( "LASTACCESSOR", AttributeValue.newAttributeValueObject( value ) ); }




}
