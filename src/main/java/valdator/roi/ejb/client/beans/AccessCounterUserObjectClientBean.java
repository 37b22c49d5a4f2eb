/*
 * Client-side view of an object of class ACCESSCOUNTERUSEROBJECT that pairs a referenced object
 * and an accessing directory object with a long counter and first and last access dates. Setters
 * wrap each value with AttributeValue.newAttributeValueObject and store it through the inherited
 * setAttribute. Getters read the same keys back with getAttribute and convert them, passing the
 * inherited sessionController only for the two object-valued attributes. getNewDefinition links
 * the bean to AccessCounterUserObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

//**************************************************************************************
public class AccessCounterUserObjectClientBean
  extends InternalObjectClientBean implements Serializable
{

  /**
   * Class name shared with AccessCounterUserObjectClientBeanDefinition, whose one-argument
   * constructor passes it to its parent.
   */
  public static String CLASS_NAME = "ACCESSCOUNTERUSEROBJECT";

  /**
   * Each key is used by both the setter and the getter of its property. The definition class
   * repeats the same strings as literals, so renaming a key means changing both files.
   */
  public static final String REFERENCEOBJECT_ATTRIBUTE = "REFERENCEOBJECT";
  public static final String ACCESSUSER_ATTRIBUTE = "ACCESSUSER";
  public static final String ACCESSCOUNTER_ATTRIBUTE = "ACCESSCOUNTER";
  public static final String FIRSTACCESSDATE_ATTRIBUTE = "FIRSTACCESSDATE";
  public static final String LASTACCESSDATE_ATTRIBUTE = "LASTACCESSDATE";


  /**
   * Returns a fresh definition bound to the given session controller on every call.
   */
  @Override
  public SuperObjectClientBeanDefinition getNewDefinition( SessionController sessionController ) throws Exception
  {
    return new AccessCounterUserObjectClientBeanDefinition( sessionController );
  }

  /* REFERENCEOBJECT Zugriff
  */
  public void setReferenceObject( GlobalObjectClientBean value ) throws Exception { setAttribute( REFERENCEOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* ACCESSUSER Zugriff
  */
  public void setAccessUser( DirectoryObjectClientBean value ) throws Exception { setAttribute( ACCESSUSER_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* ACCESSCOUNTER Zugriff
  */
  public void setAccessCounter( long value ) throws Exception { setAttribute( ACCESSCOUNTER_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* FIRSTACCESSDATE Zugriff
  */
  public void setFirstAccessDate( Date value ) throws Exception { setAttribute( FIRSTACCESSDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* LASTACCESSDATE Zugriff
  */
  public void setLastAccessDate( Date value ) throws Exception { setAttribute( LASTACCESSDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }


  /* REFERENCEOBJECT Zugriff
  */
  public GlobalObjectClientBean getReferenceObject() throws Exception { return getAttribute( REFERENCEOBJECT_ATTRIBUTE ).getGlobalObjectClientBean( sessionController ); }





  /*ACCESSUSER Zugriff
  */
  public DirectoryObjectClientBean getAccessUser() throws Exception { return getAttribute( ACCESSUSER_ATTRIBUTE ).getDirectoryObjectClientBean( sessionController ); }


  /* ACCESSCOUNTER Zugriff
  */
  public long getAccessCounter() throws Exception { return getAttribute( ACCESSCOUNTER_ATTRIBUTE ).getLong(); }



  /* FIRSTACCESSDATE Zugriff
  */
  public Date getFirstAccessDate() throws Exception { return getAttribute( FIRSTACCESSDATE_ATTRIBUTE ).getDate(); }



  /* LASTACCESSDATE Zugriff
  */
  public Date getLastAccessDate() throws Exception { return getAttribute( LASTACCESSDATE_ATTRIBUTE ).getDate(); }




}
