/*
 * Stores one typed value per entry as named attributes on a file-style bean: each setter wraps its
 * argument in an AttributeValue under its own attribute name, and each getter reads it back with
 * the matching conversion, the array getters passing the session controller along. A separate
 * entry data type mask says which values matter; toString walks each bit of that mask and prints a
 * labelled section per set bit, while getValueObject accepts one exact type code and returns that
 * single value boxed, which getValueToString then hands to MetaDbEntryUtils for formatting.
 */
package valdator.roi.ejb.client.beans;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbEntryUtils;

import java.io.Serializable;
import java.util.Date;

public class MetaDbPropertyEntryObjectClientBean extends FileObjectClientBean implements Serializable
{
  public static String CLASS_NAME = "METADBPROPERTYENTRYOBJECT";

  /**
   * Attribute names under which each typed value is stored; this bean's setters and getters and
   * the definition's setters all use these constants, so changing one changes the stored key on
   * both sides.
   */
  public static final String ENTRYDATATYPE_ATTRIBUTE   = "ENTRYDATATYPE";
  public static final String STRINGVALUE_ATTRIBUTE     = "STRINGVALUE";
  public static final String BOOLEANVALUE_ATTRIBUTE    = "BOOLEANVALUE";
  public static final String INTVALUE_ATTRIBUTE        = "INTVALUE";
  public static final String LONGVALUE_ATTRIBUTE       = "LONGVALUE";
  public static final String DATEVALUE_ATTRIBUTE       = "DATEVALUE";
  public static final String DOUBLEVALUE_ATTRIBUTE     = "DOUBLEVALUE";
  public static final String STRINGARRAYVALUE_ATTRIBUTE = "STRINGARRAYVALUE";
  public static final String BOOLEANARRAYVALUE_ATTRIBUTE = "BOOLEANARRAYVALUE";
  public static final String INTARRAYVALUE_ATTRIBUTE    = "INTARRAYVALUE";
  public static final String LONGARRAYVALUE_ATTRIBUTE  = "LONGARRAYVALUE";
  public static final String DATEARRAYVALUE_ATTRIBUTE  = "DATEARRAYVALUE";
  public static final String DOUBLEARRAYVALUE_ATTRIBUTE = "DOUBLEARRAYVALUE";
  /**
   * Type codes are distinct powers of two, so they combine as a bit mask, for example STRING |
   * LONG = 1 + 8 = 9; toString tests each bit separately, but getValueObject only matches a single
   * exact code, so 9 there yields null.
   */
  public static final long ENTRYDATATYPE_STRING        = 1;
  public static final long ENTRYDATATYPE_BOOLEAN       = 2;
  public static final long ENTRYDATATYPE_INT           = 4;
  public static final long ENTRYDATATYPE_LONG          = 8;
  public static final long ENTRYDATATYPE_DATE          = 16;
  public static final long ENTRYDATATYPE_DOUBLE        = 32;
  public static final long ENTRYDATATYPE_STRING_ARRAY  = 64;
  public static final long ENTRYDATATYPE_BOOLEAN_ARRAY = 128;
  public static final long ENTRYDATATYPE_INT_ARRAY     = 256;
  public static final long ENTRYDATATYPE_LONG_ARRAY    = 512;
  public static final long ENTRYDATATYPE_DATE_ARRAY    = 1024;
  public static final long ENTRYDATATYPE_DOUBLE_ARRAY  = 2048;
  /**
   * CONTENT has no attribute name of its own; both toString and getValueObject take its value from
   * getContentStream instead.
   */
  public static final long ENTRYDATATYPE_CONTENT       = 4096;
  /**
   * ENCRYPTED also has no attribute of its own; its text lives in STRINGVALUE, as
   * setEncryptedValue shows.
   */
  public static final long ENTRYDATATYPE_ENCRYPTED     = 8192;

  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController)
      throws Exception
  {
    return new MetaDbPropertyEntryObjectClientBeanDefinition(sessionController);
  }

  /**
   * Stores the mask that toString reads first; nothing here checks it against which value
   * attributes were actually set.
   */
  public void setEntryDataType(long value) throws Exception
  {
    setAttribute(ENTRYDATATYPE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Each setter replaces only its own attribute, so values of other types stay in place alongside
   * it.
   */
  public void setStringValue(String value) throws Exception
  {
    setAttribute(STRINGVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setBooleanValue(boolean value) throws Exception
  {
    setAttribute(BOOLEANVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setIntValue(int value) throws Exception
  {
    setAttribute(INTVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setLongValue(long value) throws Exception
  {
    setAttribute(LONGVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDateValue(Date value) throws Exception
  {
    setAttribute(DATEVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDoubleValue(double value) throws Exception
  {
    setAttribute(DOUBLEVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setStringArrayValue(String[] value) throws Exception
  {
    setAttribute(STRINGARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setBooleanArrayValue(boolean[] value) throws Exception
  {
    setAttribute(BOOLEANARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setIntArrayValue(int[] value) throws Exception
  {
    setAttribute(INTARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setLongArrayValue(long[] value) throws Exception
  {
    setAttribute(LONGARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDateArrayValue(Date[] value) throws Exception
  {
    setAttribute(DATEARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public void setDoubleArrayValue(double[] value) throws Exception
  {
    setAttribute(DOUBLEARRAYVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  // encrypted values share the string attribute
  public void setEncryptedValue(String value) throws Exception
  {
    // Writing here replaces any plain string value, and setStringValue likewise replaces an
    // encrypted one, since both use STRINGVALUE.
    setAttribute(STRINGVALUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  /**
   * Read first by toString; the returned mask decides which of the getters below it calls.
   */
  public long getEntryDataType() throws Exception
  {
    return getAttribute(ENTRYDATATYPE_ATTRIBUTE).getLong();
  }

  public String getStringValue() throws Exception
  {
    return getAttribute(STRINGVALUE_ATTRIBUTE).getString();
  }

  public boolean getBooleanValue() throws Exception
  {
    return getAttribute(BOOLEANVALUE_ATTRIBUTE).getBoolean();
  }

  public int getIntValue() throws Exception
  {
    return getAttribute(INTVALUE_ATTRIBUTE).getInteger();
  }

  public long getLongValue() throws Exception
  {
    return getAttribute(LONGVALUE_ATTRIBUTE).getLong();
  }

  public Date getDateValue() throws Exception
  {
    return getAttribute(DATEVALUE_ATTRIBUTE).getDate();
  }

  public double getDoubleValue() throws Exception
  {
    return getAttribute(DOUBLEVALUE_ATTRIBUTE).getDouble();
  }

  public String[] getStringArrayValue() throws Exception
  {
    // The array getters, unlike the scalar ones, hand sessionController to the AttributeValue
    // conversion.
    return getAttribute(STRINGARRAYVALUE_ATTRIBUTE).getStringArrayObject(sessionController);
  }

  public boolean[] getBooleanArrayValue() throws Exception
  {
    return getAttribute(BOOLEANARRAYVALUE_ATTRIBUTE).getBooleanArray(sessionController);
  }

  public int[] getIntArrayValue() throws Exception
  {
    return getAttribute(INTARRAYVALUE_ATTRIBUTE).getIntegerArray(sessionController);
  }

  public long[] getLongArrayValue() throws Exception
  {
    return getAttribute(LONGARRAYVALUE_ATTRIBUTE).getLongArray(sessionController);
  }

  public Date[] getDateArrayValue() throws Exception
  {
    return getAttribute(DATEARRAYVALUE_ATTRIBUTE).getDateArrayObject(sessionController);
  }

  public double[] getDoubleArrayValue() throws Exception
  {
    return getAttribute(DOUBLEARRAYVALUE_ATTRIBUTE).getDoubleArray(sessionController);
  }

  public String getEncryptedValue() throws Exception
  {
    // Returns the stored text itself, read from the same attribute as getStringValue.
    return getAttribute(STRINGVALUE_ATTRIBUTE).getString();
  }

  /**
   * Builds a new MetaDbEntryUtils bound to this bean's sessionController on every call and returns
   * its replacement result for the array.
   */
  public String[] replaceBasicKeywords(String[] sArray)
  {
    MetaDbEntryUtils metaDbEntryUtils = new MetaDbEntryUtils(sessionController);
    return metaDbEntryUtils.replaceBasicKeywords(sArray);
  }

  /**
   * Single-string variant of the method above, with the same per-call helper.
   */
  public String replaceBasicKeywords(String s)
  {
    MetaDbEntryUtils metaDbEntryUtils = new MetaDbEntryUtils(sessionController);
    return metaDbEntryUtils.replaceBasicKeywords(s);
  }

  /**
   * Builds a multi-line dump of each value whose bit is set in the entry data type, in bit order
   * from STRING to ENCRYPTED, each section ending with a blank line. For example a mask of 33 (1 +
   * 32) yields a String section followed by a Double section. An exception from any getter stops
   * the walk and appends its text after whatever was already built, so the result can be partial
   * but the method itself does not throw.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("");

    try
    {
      long myDataType = getEntryDataType();

      if ((myDataType & ENTRYDATATYPE_STRING) != 0 )
      {
        sb.append("String: '");
        // A null string prints as empty quotes rather than the word null.
        sb.append(getStringValue() == null ? "" : getStringValue());
        sb.append("'\n");
        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_BOOLEAN) != 0 )
      {
        sb.append("Boolean: '");
        sb.append(getBooleanValue());
        sb.append("'\n");
        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_INT) != 0 )
      {
        sb.append("Int: '");
        sb.append(getIntValue());
        sb.append("'\n");
        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_LONG) != 0 )
      {
        sb.append("Long: '");
        sb.append(getLongValue());
        sb.append("'\n");
        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_DATE) != 0 )
      {
        sb.append("Date: '");
        // A null date likewise prints as empty quotes.
        sb.append(getDateValue() == null ? "" : getDateValue().toString());
        sb.append("'\n");
        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_DOUBLE) != 0 )
      {
        sb.append("Double: '");
        sb.append(getDoubleValue());
        sb.append("'\n");
        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_STRING_ARRAY) != 0 )
      {
        sb.append("String[]\n");
        // A null array prints only its header line; otherwise each element gets its own indexed
        // line, for example String[0]: 'a', with null elements shown empty.
        String[] myArray = getStringArrayValue();

        if (myArray != null) {
          for (int i = 0, len = myArray.length; i < len; i++) {
            sb.append("String[" + i + "]: '" + (myArray[i] == null ? "" : myArray[i] ) + "'\n");
          }
        }

        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_BOOLEAN_ARRAY) != 0 )
      {
        sb.append("Boolean[]\n");
        boolean[] myArray = getBooleanArrayValue();

        if (myArray != null) {
          for (int i = 0, len = myArray.length; i < len; i++) {
            sb.append("Boolean[" + i + "]: '" + myArray[i] + "'\n");
          }
        }

        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_INT_ARRAY) != 0 )
      {
        sb.append("Int[]\n");
        int[] myArray = getIntArrayValue();

        if (myArray != null) {
          for (int i = 0, len = myArray.length; i < len; i++) {
            sb.append("Int[" + i + "]: '" + myArray[i] + "'\n");
          }
        }

        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_LONG_ARRAY) != 0 )
      {
        sb.append("Long[]\n");
        long[] myArray = getLongArrayValue();

        if (myArray != null) {
          for (int i = 0, len = myArray.length; i < len; i++) {
            sb.append("Long[" + i + "]: '" + myArray[i] + "'\n");
          }
        }

        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_DATE_ARRAY) != 0 )
      {
        sb.append("Date[]\n");
        Date[] myArray = getDateArrayValue();

        if (myArray != null) {
          for (int i = 0, len = myArray.length; i < len; i++) {
            sb.append("Date[" + i + "]: '");
            // Null elements print as empty quotes, as in the string array section.
            sb.append(myArray[i] == null ? "" : "" + myArray[i].toString());
            sb.append("'\n");
          }
        }

        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_DOUBLE_ARRAY) != 0 )
      {
        sb.append("Double[]\n");
        double[] myArray = getDoubleArrayValue();

        if (myArray != null) {
          for (int i = 0, len = myArray.length; i < len; i++) {
            sb.append("Double[" + i + "]: '" + myArray[i] + "'\n");
          }
        }

        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_CONTENT) != 0 )
      {
        // Reads the whole content stream into one string and prints it between quotes.
        StringUtils su = new StringUtils();
        sb.append("Content\n'");
        sb.append(su.streamToString(getContentStream()));
        sb.append("'\n");
        sb.append("\n");
      }

      if ((myDataType & ENTRYDATATYPE_ENCRYPTED) != 0 )
      {
        // Prints a fixed mask for this bit instead of reading any attribute.
        sb.append("Encrypted: '**********'\n");
        sb.append("\n");
      }
    }
    catch (Exception e)
    {
      // Turns the exception into text so toString always returns a string.
      StringUtils su = new StringUtils();
      sb.append(su.exceptionToString(e));
    }

    return sb.toString();
  }

  /**
   * Gets the value for one exact type code through getValueObject and lets MetaDbEntryUtils format
   * it; for a combined mask or an unknown code that value is null, and on a read failure it is the
   * exception text.
   */
  public String getValueToString(long dataType)
  {
    MetaDbEntryUtils metaDbEntryUtils = new MetaDbEntryUtils(sessionController);
    return metaDbEntryUtils.getValueToString(dataType, this.getValueObject(dataType));
  }

  /**
   * Returns the value for a single type code as an Object: primitives are boxed as Boolean,
   * Integer, Long or Double, arrays come back as the getters return them, and content is read into
   * a String. A caught exception is returned as its text in place of the value, so callers cannot
   * rely on the result's type.
   */
  public Object getValueObject(long dataType)
  {
    Object o = null;

    try
    {
      // value stored for exactly the given data type; unknown types yield null
      if (dataType == ENTRYDATATYPE_STRING) {
        // A null string becomes empty here, while a null date below stays null.
        o = getStringValue() == null ? "" : getStringValue();
      }
      else if (dataType == ENTRYDATATYPE_BOOLEAN) {
        o = new Boolean(getBooleanValue());
      }
      else if (dataType == ENTRYDATATYPE_INT) {
        o = new Integer(getIntValue());
      }
      else if (dataType == ENTRYDATATYPE_LONG) {
        o = new Long(getLongValue());
      }
      else if (dataType == ENTRYDATATYPE_DATE) {
        o = getDateValue();
      }
      else if (dataType == ENTRYDATATYPE_DOUBLE) {
        o = new Double(getDoubleValue());
      }
      else if (dataType == ENTRYDATATYPE_STRING_ARRAY) {
        o = getStringArrayValue();
      }
      else if (dataType == ENTRYDATATYPE_BOOLEAN_ARRAY) {
        o = getBooleanArrayValue();
      }
      else if (dataType == ENTRYDATATYPE_INT_ARRAY) {
        o = getIntArrayValue();
      }
      else if (dataType == ENTRYDATATYPE_LONG_ARRAY) {
        o = getLongArrayValue();
      }
      else if (dataType == ENTRYDATATYPE_DATE_ARRAY) {
        o = getDateArrayValue();
      }
      else if (dataType == ENTRYDATATYPE_DOUBLE_ARRAY) {
        o = getDoubleArrayValue();
      }
      else if (dataType == ENTRYDATATYPE_CONTENT) {
        StringUtils su = new StringUtils();
        // Reads the entire content stream, as toString does.
        o = su.streamToString(getContentStream());
      }
      else if (dataType == ENTRYDATATYPE_ENCRYPTED) {
        // Unlike toString, this branch returns the stored text rather than a mask.
        o = getStringValue() == null ? "" : getStringValue();
      }
    }
    catch (Exception e)
    {
      StringUtils su = new StringUtils();
      // The exception text replaces the value, so this method never throws.
      o = su.exceptionToString(e);
    }

    return o;
  }
}
