/*
 * Test object bean that exercises the attribute kinds the AttributeValue wrapper supports:
 * scalars, references to global, internal and database objects, and arrays. Every setter wraps its
 * argument with AttributeValue.newAttributeValueObject and stores it under a key constant. Every
 * getter reads the value back through getAttribute and a type-specific accessor. Reference and
 * array accessors also take the bean's session controller so they can rebuild client beans or
 * arrays. getNewDefinition pairs the bean with RoiTestObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class RoiTestObjectClientBean extends FileObjectClientBean implements Serializable {
  /**
   * All keys in this class are plain mutable statics; a getter and a setter only meet if both use
   * the same field.
   */
  public static String CLASS_NAME                                = "ROITESTOBJECT";

  // Standards
  public static String TSTRING_ATTRIBUTE                         = "TSTRING";
  /**
   * Long text is stored and read as a String just like TSTRING; the two differ only in the key.
   */
  public static String TLONGTEXT_ATTRIBUTE                       = "TLONGTEXT";
  public static String TBOOLEAN_ATTRIBUTE                        = "TBOOLEAN";
  public static String TINTEGER_ATTRIBUTE                        = "TINTEGER";
  public static String TLONG_ATTRIBUTE                           = "TLONG";
  public static String TDATE_ATTRIBUTE                           = "TDATE";
  public static String TDOUBLE_ATTRIBUTE                         = "TDOUBLE";

  // Referenzen (links)
  public static String TGLOBALOBJECT_ATTRIBUTE                   = "TGLOBALOBJECT";
  /**
   * Reference keys hold links to other objects, and their getters resolve them through the session
   * controller.
   */
  public static String TINTERNALOBJECT_ATTRIBUTE                 = "TINTERNALOBJECT";
  public static String TDATABASEOBJECT_ATTRIBUTE                 = "TDATABASEOBJECT";

  // Arrays
  public static String TSTRING_ARRAY_ATTRIBUTE                   = "TSTRING_ARRAY";
  public static String TBOOLEAN_ARRAY_ATTRIBUTE                  = "TBOOLEAN_ARRAY";
  public static String TINTEGER_ARRAY_ATTRIBUTE                  = "TINTEGER_ARRAY";
  public static String TLONG_ARRAY_ATTRIBUTE                     = "TLONG_ARRAY";
  public static String TDATE_ARRAY_ATTRIBUTE                     = "TDATE_ARRAY";
  public static String TDOUBLE_ARRAY_ATTRIBUTE                   = "TDOUBLE_ARRAY";
  public static String TGLOBALOBJECT_ARRAY_ATTRIBUTE             = "TGLOBALOBJECT_ARRAY";
  public static String TINTERNALOBJECT_ARRAY_ATTRIBUTE           = "TINTERNALOBJECT_ARRAY";
  public static String TDATABASEOBJECT_ARRAY_ATTRIBUTE           = "TDATABASEOBJECT_ARRAY";
  /**
   * Directory objects appear only in array form; there is no single-reference key for them.
   */
  public static String TDIRECTORYOBJECT_ARRAY_ATTRIBUTE          = "TDIRECTORYOBJECT_ARRAY";

  public String getTString() throws Exception {
    return this.getAttribute(TSTRING_ATTRIBUTE).getString();
  }

  public void setTString(String value) throws Exception {
    this.setAttribute(TSTRING_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public String getTLongtext() throws Exception {
    return this.getAttribute(TLONGTEXT_ATTRIBUTE).getString();
  }

  public void setTLongtext(String value) throws Exception {
    this.setAttribute(TLONGTEXT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Returns a primitive, so the caller gets a plain true or false rather than a Boolean object.
   */
  public boolean getTBoolean() throws Exception {
    return this.getAttribute(TBOOLEAN_ATTRIBUTE).getBoolean();
  }

  public void setTBoolean(boolean value) throws Exception {
    // The primitive is boxed explicitly before wrapping, so newAttributeValueObject receives a
    // Boolean object and not a boolean.
    this.setAttribute(TBOOLEAN_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Boolean(value)));
  }

  public int getTInteger() throws Exception {
    return this.getAttribute(TINTEGER_ATTRIBUTE).getInteger();
  }

  public void setTInteger(int value) throws Exception {
    // Boxed into an Integer before wrapping, which matches getInteger on the read side.
    this.setAttribute(TINTEGER_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Integer(value)));
  }

  public long getTLong() throws Exception {
    return this.getAttribute(TLONG_ATTRIBUTE).getLong();
  }

  public void setTLong(long value) throws Exception {
    // Boxed into a Long. For example, setTLong(5) stores a Long of 5, and getTLong returns 5 as a
    // primitive.
    this.setAttribute(TLONG_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Long(value)));
  }

  public double getTDouble() throws Exception {
    return this.getAttribute(TDOUBLE_ATTRIBUTE).getDouble();
  }

  public void setTDouble(double value) throws Exception {
    // Boxed into a Double before wrapping; getTDouble returns the primitive through getDouble.
    this.setAttribute(TDOUBLE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Double(value)));
  }

  public GlobalObjectClientBean getTGlobalObjectClientBean() throws Exception {
    // The stored reference becomes a GlobalObjectClientBean again only through the session
    // controller, so this bean's controller must be set before the call.
    return this.getAttribute(TGLOBALOBJECT_ATTRIBUTE).getGlobalObjectClientBean(this.sessionController);
  }

  public void setTGlobalObjectClientBean(GlobalObjectClientBean value) throws Exception {
    this.setAttribute(TGLOBALOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public InternalObjectClientBean getTInternalObjectClientBean() throws Exception {
    // Same resolution as the global reference, but through the internal-object accessor.
    return this.getAttribute(TINTERNALOBJECT_ATTRIBUTE).getInternalObjectClientBean(this.sessionController);
  }

  public void setTInternalObjectClientBean(InternalObjectClientBean value) throws Exception {
    this.setAttribute(TINTERNALOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public DataBaseObjectClientBean getTDataBaseObjectClientBean() throws Exception {
    // Database-object references are resolved through their own accessor, again with the session
    // controller.
    return this.getAttribute(TDATABASEOBJECT_ATTRIBUTE).getDataBaseObjectClientBean(this.sessionController);
  }

  public void setTDataBaseObjectClientBean(DataBaseObjectClientBean value) throws Exception {
    this.setAttribute(TDATABASEOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public String[] getTStringArray() throws Exception {
    // String and Date arrays are read through the ...Object variants of the accessors, while the
    // boolean, int, long and double arrays use getBooleanArray, getIntegerArray, getLongArray and
    // getDoubleArray.
    return this.getAttribute(TSTRING_ARRAY_ATTRIBUTE).getStringArrayObject(this.sessionController);
  }

  public void setTStringArray(String[] value) throws Exception {
    this.setAttribute(TSTRING_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public boolean[] getTBooleanArray() throws Exception {
    return this.getAttribute(TBOOLEAN_ARRAY_ATTRIBUTE).getBooleanArray(this.sessionController);
  }

  public void setTBooleanArray(boolean[] value) throws Exception {
    // Takes a primitive boolean array, matching the primitive array that getTBooleanArray returns.
    this.setAttribute(TBOOLEAN_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public int[] getTIntegerArray() throws Exception {
    return this.getAttribute(TINTEGER_ARRAY_ATTRIBUTE).getIntegerArray(this.sessionController);
  }

  public void setTIntegerArray(int[] value) throws Exception {
    // Takes a primitive int array, matching the primitive array that getTIntegerArray returns.
    this.setAttribute(TINTEGER_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public long[] getTLongArray() throws Exception {
    return this.getAttribute(TLONG_ARRAY_ATTRIBUTE).getLongArray(this.sessionController);
  }

  public void setTLongArray(long[] value) throws Exception {
    // Takes a primitive long array, matching the primitive array that getTLongArray returns.
    this.setAttribute(TLONG_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public Date[] getTDateArray() throws Exception {
    // Returns Date objects, so the array can hold null entries, unlike the primitive arrays.
    return this.getAttribute(TDATE_ARRAY_ATTRIBUTE).getDateArrayObject(this.sessionController);
  }

  public void setTDateArray(Date[] value) throws Exception {
    this.setAttribute(TDATE_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public double[] getTDoubleArray() throws Exception {
    // The getter returns a primitive double array, while the setter below takes a boxed Double
    // array, so callers convert between the two.
    return this.getAttribute(TDOUBLE_ARRAY_ATTRIBUTE).getDoubleArray(this.sessionController);
  }

  public void setTDoubleArray(Double[] value) throws Exception {
    // Takes Double objects. For example, new Double[]{1.5} goes in, and getTDoubleArray is
    // expected to return a double array containing 1.5.
    this.setAttribute(TDOUBLE_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public GlobalObjectClientBean[] getTGlobalObjectClientBeanArray() throws Exception {
    // Each element is rebuilt as a client bean through the session controller.
    return this.getAttribute(TGLOBALOBJECT_ARRAY_ATTRIBUTE).getGlobalObjectClientBeanArray(this.sessionController);
  }

  public void setTGlobalObjectClientBeanArray(GlobalObjectClientBean[] value) throws Exception {
    this.setAttribute(TGLOBALOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public InternalObjectClientBean[] getTInternalObjectClientBeanArray() throws Exception {
    // Same as the global array, resolved as internal objects.
    return this.getAttribute(TINTERNALOBJECT_ARRAY_ATTRIBUTE).getInternalObjectClientBeanArray(this.sessionController);
  }

  public void setTInternalObjectClientBeanArray(InternalObjectClientBean[] value) throws Exception {
    this.setAttribute(TINTERNALOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public DataBaseObjectClientBean[] getTDataBaseObjectClientBeanArray() throws Exception {
    // Same pattern, resolved as database objects.
    return this.getAttribute(TDATABASEOBJECT_ARRAY_ATTRIBUTE).getDataBaseObjectClientBeanArray(this.sessionController);
  }

  public void setTDataBaseObjectClientBeanArray(DataBaseObjectClientBean[] value) throws Exception {
    this.setAttribute(TDATABASEOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public DirectoryObjectClientBean[] getTDirectoryObjectClientBeanArray() throws Exception {
    // The only accessor for directory objects; it resolves each array element through the session
    // controller.
    return this.getAttribute(TDIRECTORYOBJECT_ARRAY_ATTRIBUTE).getDirectoryObjectClientBeanArray(this.sessionController);
  }

  public void setTDirectoryObjectClientBeanArray(DirectoryObjectClientBean[] value) throws Exception {
    this.setAttribute(TDIRECTORYOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    // Pairs this bean with its test definition, which receives the caller's session controller.
    return new RoiTestObjectClientBeanDefinition(sessionController);
  }
}
