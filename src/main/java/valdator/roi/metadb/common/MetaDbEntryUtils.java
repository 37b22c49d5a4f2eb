/*
 * Helpers that use the session to fill placeholders in strings and to render typed property values
 * as text. replaceBasicKeywords puts the user's home folder path, user name and password from the
 * session in place of fixed ${...} placeholders, in single strings or in place across arrays.
 * getValueToString picks a rendering by comparing the type code with the entry type constants:
 * scalars as plain text, dates and array elements in double quotes, with array elements separated
 * by spaces.
 */
package valdator.roi.metadb.common;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class MetaDbEntryUtils {

   private SessionController sessionController = null;

   public MetaDbEntryUtils(SessionController sessionController) {
	  this.sessionController = sessionController;
   }

   /**
    * Changes the given array in place and returns the same array; a null array is returned as is,
    * and null elements stay null.
    */
   public String[] replaceBasicKeywords(String[] sArray) {
	  if (sArray != null) {
		 int len = sArray.length;
		 for (int i = 0; i < len; i++) {
			sArray[i] = replaceBasicKeywords(sArray[i]);
		 }
	  }
	  return sArray;
   }

   /**
    * Each placeholder has its own try block, so if one value cannot be obtained that placeholder
    * stays in the text while the others are still replaced. Example: "${NgfsUserName}/docs"
    * becomes "u1/docs" when the user name is u1.
    */
   public String replaceBasicKeywords(String s) {
	  if (s != null) {
		 StringUtils su = new StringUtils();
		 try {
			if (s.indexOf("${NgfsUserHomeFolder}") != -1) {
			   s = su.strReplace(s, "${NgfsUserHomeFolder}",
				  sessionController.getLoginUser().getPrimrayUserProfile().
				  getHomeFolder().getAnyFolderPath());
			}
		 }
		 catch (Exception e) {}

		 try {
			if (s.indexOf("${NgfsUserName}") != -1) {
			   s = su.strReplace(s, "${NgfsUserName}",
				  sessionController.getCredential().getUserName());
			}
		 }
		 catch (Exception e) {}
		 try {
			if (s.indexOf("${NgfsUserPassword}") != -1) {
			   s = su.strReplace(s, "${NgfsUserPassword}",
				  sessionController.getCredential().getPassWord());
			}
		 }
		 catch (Exception e) {}
	  }
	  return s;
   }

   // dataType is a single-bit type code; array values are quoted element by element
   public String getValueToString(long dataType, Object o) {
	  StringBuffer sb = new StringBuffer();
	  try {
		 if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING) {
			String value = (String) o;

			// A null string gives an empty string; in the boolean, int, long and double branches a
			// null value throws on unboxing and the catch returns null.
			return value == null ? "" : value;
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_BOOLEAN) {
			Boolean value = (Boolean) o;
			return "" + value.booleanValue();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_INT) {
			Integer value = (Integer) o;
			return "" + value.intValue();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_LONG) {
			Long value = (Long) o;
			return "" + value.longValue();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DATE) {
			Date value = (Date) o;
			// Dates are wrapped in quotes, and a null date gives a pair of empty quotes.
			return "\"" + (value == null ? "" : value.toString()) + "\"";
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DOUBLE) {
			Double value = (Double) o;
			return "" + value.doubleValue();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY) {
			String[] myArray = (String[]) o;
			// The separator starts empty and becomes a space after the first element, so there is
			// no leading or trailing space. Example: {"a", null, "b"} gives "a" "" "b".
			String trenn = "";
			// A null array gives an empty string.
			if (myArray != null) {
			   int len = myArray.length;
			   for (int i = 0; i < len; i++) {
				  sb.append(trenn);
				  trenn = " ";
				  sb.append("\"" + (myArray[i] == null ? "" : myArray[i]) +
					 "\"");

			   }
			}
			return sb.toString();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_BOOLEAN_ARRAY) {
			// Primitive elements cannot be null, so each is quoted directly: {true, false} gives
			// "true" "false".
			boolean[] myArray = (boolean[]) o;
			String trenn = "";
			if (myArray != null) {
			   int len = myArray.length;
			   for (int i = 0; i < len; i++) {
				  sb.append(trenn);
				  trenn = " ";
				  sb.append("\"" + (myArray[i]) +
					 "\"");
			   }
			}
			return sb.toString();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_INT_ARRAY) {
			int[] myArray = (int[]) o;
			String trenn = "";
			if (myArray != null) {
			   int len = myArray.length;
			   for (int i = 0; i < len; i++) {
				  sb.append(trenn);
				  trenn = " ";
				  sb.append("\"" + (myArray[i]) +
					 "\"");
			   }
			}
			return sb.toString();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_LONG_ARRAY) {
			long[] myArray = (long[]) o;
			String trenn = "";
			if (myArray != null) {
			   int len = myArray.length;
			   for (int i = 0; i < len; i++) {
				  sb.append(trenn);
				  trenn = " ";
				  sb.append("\"" + (myArray[i]) +
					 "\"");
			   }
			}
			return sb.toString();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DATE_ARRAY) {
			// Null dates inside the array become empty quotes.
			Date[] myArray = (Date[]) o;
			String trenn = "";
			if (myArray != null) {
			   int len = myArray.length;
			   for (int i = 0; i < len; i++) {
				  sb.append(trenn);
				  trenn = " ";
				  sb.append("\"" + (myArray[i] == null ? "" : "" + myArray[i].
						toString()) + "\"");

			   }
			}
			return sb.toString();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DOUBLE_ARRAY) {
			double[] myArray = (double[]) o;
			String trenn = "";
			if (myArray != null) {
			   int len = myArray.length;
			   for (int i = 0; i < len; i++) {
				  sb.append(trenn);
				  trenn = " ";
				  sb.append("\"" + (myArray[i]) +
					 "\"");
			   }
			}
			return sb.toString();
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_CONTENT) {
			// Content values are returned as they are, null included, without the empty-string
			// default of the string branch.
			return (String) o;
		 }
		 else if (dataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ENCRYPTED) {

			// Encrypted values are returned as stored, with null mapped to an empty string.
			String value = (String) o;

			return value == null ? "" : value;

		 }
		 else {
			// An unknown type code gives null.
			return null;
		 }
	  }
	  catch (Exception e) {
		 StringUtils su = new StringUtils();
		 sb.append(su.exceptionToString(e));

		 return null;
	  }

   }

}
