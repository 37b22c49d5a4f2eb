/*
 * Definition for an ATTRIBUTEDTDOBJECT that sets the SUPERDTD reference, the EXTENSION string, the
 * STARTPATH array of longs and the REFCLASSNAME string through the inherited setAttribute. Each
 * value is wrapped with AttributeValue.newAttributeValueObject. The keys are literals equal to the
 * constants in AttributeDTDObjectClientBean, which reads these attributes back, so both files must
 * change together.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

//**************************************************************************************
public class AttributeDTDObjectClientBeanDefinition
  extends FileObjectClientBeanDefinition implements Serializable
{
  public AttributeDTDObjectClientBeanDefinition( SessionController sessionController ) throws Exception
  {
    // The default name comes from AttributeDTDObjectClientBean.CLASS_NAME and is passed to
    // FileObjectClientBeanDefinition.
    super( sessionController, AttributeDTDObjectClientBean.CLASS_NAME );
  }

  public AttributeDTDObjectClientBeanDefinition( SessionController sessionController, String className ) throws Exception
  {
    // Forwards the caller's class name unchanged.
    super( sessionController, className );
  }

  /* SUPERDTD Zugriff
  */
  public void setSuperDTD( GlobalObjectClientBean value ) throws Exception { setAttribute( "SUPERDTD", AttributeValue.newAttributeValueObject( value ) ); }



  /* EXTENSION Zugriff
  */
  public void setExtension( String value ) throws Exception { setAttribute( "EXTENSION", AttributeValue.newAttributeValueObject( value ) ); }



  /* STARTPATH Zugriff
  */
  public void setStartPath( long[] value ) throws Exception { setAttribute( "STARTPATH", AttributeValue.newAttributeValueObject( value ) ); }



  /* REFCLASSNAME Zugriff
  */
  public void setRefClassName( String value ) throws Exception { setAttribute( "REFCLASSNAME", AttributeValue.newAttributeValueObject( value ) ); }



}
