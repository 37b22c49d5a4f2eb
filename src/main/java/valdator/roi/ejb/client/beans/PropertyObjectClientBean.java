/*
 * Wraps one property object as a client bean with three attributes: value, text key and sort
 * sequence. Each setter wraps its argument with AttributeValue.newAttributeValueObject and stores
 * it under a key constant. Each getter reads it back under the same key and converts it to a
 * String or an int. getNewDefinition pairs the bean with PropertyObjectClientBeanDefinition, whose
 * setters write through these same constants.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class PropertyObjectClientBean extends GlobalObjectClientBean implements Serializable {
  /**
   * Unlike the attribute keys below, this field is not final. The definition's one-argument
   * constructor reads it at construction time, so a reassignment would only affect definitions
   * created afterwards.
   */
  public static String CLASS_NAME = "PROPERTYOBJECT";

  public static final String PROPERTYVALUE_ATTRIBUTE         = "PROPERTYVALUE";
  public static final String PROPERTYTEXTKEY_ATTRIBUTE       = "PROPERTYTEXTKEY";
  public static final String PROPERTYSORTSEQUENCE_ATTRIBUTE  = "PROPERTYSORTSEQUENCE";

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PropertyObjectClientBeanDefinition(sessionController);
  }

  public void setPropertyValue(String value) throws Exception {
    this.setAttribute(PROPERTYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setPropertyTextkey(String value) throws Exception {
    this.setAttribute(PROPERTYTEXTKEY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setPropertySortsequence(int value) throws Exception {
    this.setAttribute(PROPERTYSORTSEQUENCE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public String getPropertyValue() throws Exception {
    return this.getAttribute(PROPERTYVALUE_ATTRIBUTE).getString();
  }

  public String getPropertyTextkey() throws Exception {
    return this.getAttribute(PROPERTYTEXTKEY_ATTRIBUTE).getString();
  }

  /**
   * The sort sequence goes in as an int and comes out through getInteger, so both ends are limited
   * to the int range.
   */
  public int getPropertySortsequence() throws Exception {
    return this.getAttribute(PROPERTYSORTSEQUENCE_ATTRIBUTE).getInteger();
  }
}
