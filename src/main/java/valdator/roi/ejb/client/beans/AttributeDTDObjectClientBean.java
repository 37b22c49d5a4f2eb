/*
 * File object of class ATTRIBUTEDTDOBJECT that carries a SUPERDTD object reference, an EXTENSION
 * string, a STARTPATH array of longs and a REFCLASSNAME string. Setters wrap each value with
 * AttributeValue.newAttributeValueObject and store it via the inherited setAttribute. Getters read
 * the same key with getAttribute and convert it, handing the inherited sessionController to the
 * object and long-array conversions. getNewDefinition ties the bean to
 * AttributeDTDObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AttributeDTDObjectClientBean
  extends FileObjectClientBean implements Serializable
{
  public static String CLASS_NAME = "ATTRIBUTEDTDOBJECT";

  /**
   * Each key is shared by a setter and its getter, and AttributeDTDObjectClientBeanDefinition
   * repeats these keys as literals.
   */
  public static final String SUPERDTD_ATTRIBUTE = "SUPERDTD";
  public static final String EXTENSION_ATTRIBUTE = "EXTENSION";
  public static final String STARTPATH_ATTRIBUTE = "STARTPATH";
  public static final String REFCLASSNAME_ATTRIBUTE = "REFCLASSNAME";



  @Override
  public SuperObjectClientBeanDefinition getNewDefinition( SessionController sessionController ) throws Exception
  {
    return new AttributeDTDObjectClientBeanDefinition( sessionController );
  }



  /* SUPERDTD Zugriff
  */
  public void setSuperDTD( GlobalObjectClientBean value ) throws Exception { setAttribute( SUPERDTD_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* EXTENSION Zugriff
  */
  public void setExtension( String value ) throws Exception { setAttribute( EXTENSION_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* STARTPATH Zugriff
  */
  public void setStartPath( long[] value ) throws Exception { setAttribute( STARTPATH_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* REFCLASSNAME Zugriff
  */
  public void setRefClassName( String value ) throws Exception { setAttribute( REFCLASSNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject( value ) ); }



  /* SUPERDTD Zugriff
  */
  public GlobalObjectClientBean getSUPERDTD() throws Exception
  {
    // Converts the stored value with the session controller, unlike the plain getString reads of
    // EXTENSION and REFCLASSNAME.
    return getAttribute( SUPERDTD_ATTRIBUTE ).getGlobalObjectClientBean( sessionController );
  }



  /* EXTENSION Zugriff
  */
  public String getExtension() throws Exception
  {
    return getAttribute( EXTENSION_ATTRIBUTE ).getString();
  }



  /* STARTPATH Zugriff
  */
  public long[] getStartPath() throws Exception
  {
    return getAttribute( STARTPATH_ATTRIBUTE ).getLongArray( sessionController );
  }



  /* REFCLASSNAME Zugriff
  */
  public String getRefClassName() throws Exception
  {
    return getAttribute( REFCLASSNAME_ATTRIBUTE ).getString();
  }


}
