/*
 * Definition-side setters for the entry bean: each writes its value as an AttributeValue under the
 * same attribute name constant the bean uses, so values prepared here are read back by the bean's
 * getters under the same keys. The one-argument constructor fixes the entry class name; the
 * two-argument one lets a subclass supply its own.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class MetaDbPropertyEntryObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements Serializable
{
  public MetaDbPropertyEntryObjectClientBeanDefinition(SessionController sessionController) throws Exception
  {
    super(sessionController, MetaDbPropertyEntryObjectClientBean.CLASS_NAME);
  }

  public MetaDbPropertyEntryObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
  {
    super(sessionController, className);
  }

  /**
   * Stores the type mask only; it is not tied to which value setters are called, so callers keep
   * the two consistent themselves.
   */
  public void setEntryDataType(long value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Each setter writes only its own attribute; values of other types already set are left as they
   * are.
   */
  public void setStringValue(String value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.STRINGVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setBooleanValue(boolean value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.BOOLEANVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setIntValue(int value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.INTVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setLongValue(long value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.LONGVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDateValue(Date value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.DATEVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDoubleValue(double value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.DOUBLEVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Array types have their own attributes, separate from the scalar ones, so an entry can hold
   * both an int and an int array.
   */
  public void setStringArrayValue(String[] value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.STRINGARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setBooleanArrayValue(boolean[] value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.BOOLEANARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setIntArrayValue(int[] value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.INTARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setLongArrayValue(long[] value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.LONGARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDateArrayValue(Date[] value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.DATEARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDoubleArrayValue(double[] value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.DOUBLEARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Writes to STRINGVALUE, the same attribute as setStringValue, so whichever of the two is called
   * last wins; there is no separate encrypted attribute.
   */
  public void setEncryptedValue(String value) throws Exception
  {
    setAttribute(MetaDbPropertyEntryObjectClientBean.STRINGVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

}
