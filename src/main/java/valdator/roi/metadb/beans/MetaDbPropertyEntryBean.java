package valdator.roi.metadb.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;

/**
 * Copy of a MetaDb entry: its data type (one of the ENTRYDATATYPE codes of
 * MetaDbPropertyEntryObjectClientBean), its value object for that type and, for the string-like
 * types (string, string array, content, encrypted), its values as a String array. setValue
 * replaces those values, for instance with resolved ${prop:...} references, and getValueObject
 * then hands out the replaced values.
 */
public class MetaDbPropertyEntryBean extends MetaDbPropertyBean {

   private long entryDataType = 0;

   private Object valueObject = null;

   private String[] value = null;

   private String stringValue = null;

   public MetaDbPropertyEntryBean() {
      super();
   }

   public long getEntryDataType() {
      return entryDataType;
   }

   public void setEntryDataType(long entryDataType) {
      this.entryDataType = entryDataType;
   }

   public String[] getValue() {
      return value;
   }

   public void setValue(String[] value) {
      this.value = value;
   }

   /**
    * The stored single string (STRINGVALUE), whatever the data type; null if none is set.
    */
   public String getStringValue() {
      return stringValue;
   }

   /**
    * The value for the given data type, or null if the entry is of another type. String-like
    * types are given from the String values: a single string as value[0], a string array as the
    * array.
    */
   public Object getValueObject(long dataType) {
      if (dataType != entryDataType) {
         return null;
      }
      if (isStringType(dataType)) {
         if (value == null || value.length == 0) {
            return null;
         }
         return value[0];
      }
      if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY) {
         return value;
      }
      return valueObject;
   }

   private static boolean isStringType(long dataType) {
      return dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING
            || dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_CONTENT
            || dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ENCRYPTED;
   }

   public void fillBeanFromGlobalObject(GlobalObjectClientBean gocb)
         throws Exception {
      super.fillBeanFromGlobalObject(gocb);
      MetaDbPropertyEntryObjectClientBean entry = (MetaDbPropertyEntryObjectClientBean) gocb;
      entryDataType = entry.getEntryDataType();
      valueObject = entry.getValueObject(entryDataType);
      try {
         stringValue = entry.getStringValue();
      } catch (Exception e) {
         stringValue = null;
      }
      if (valueObject instanceof String) {
         value = new String[] {(String) valueObject};
      } else if (valueObject instanceof String[]) {
         value = (String[]) valueObject;
      } else {
         value = null;
      }
      if (value != null) {
         // the values are kept as String[]; the value object is not needed twice
         valueObject = null;
      }
   }

}
