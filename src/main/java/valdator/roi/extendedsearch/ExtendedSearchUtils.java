/*
 * Assembles text search queries from attribute tables and caller-supplied values. getAllANDQuerys
 * walks a table and turns each present value into a single-value clause through buildQuery or a
 * range clause through buildToQuery. It then joins those clauses with AND under an ancestors
 * prefix; the ExtendedSearch*Impl classes supply the tables. makeQuery instantiates such classes
 * by name and ORs their results together. getValueFromDataType adapts each value to its data type
 * and fills in missing range ends.
 */
package valdator.roi.extendedsearch;

import valdator.roi.ejb.common.AttributeValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class ExtendedSearchUtils
{

   //data type
   public static final String DATATYPE_DATEDATE = "DATEDATE";
   /**
    * These are two of the type names compared in getValueFromDataType; STRING, INTEGER and DOUBLE
    * are compared there as literals.
    */
   public static final String DATATYPE_DATETIME = "DATETIME";

   /**
    *
    * @param classes
    * @param attributes
    * @return
    * @throws Exception
    */
   public String makeQuery(String[] classes, Hashtable attributes)
      throws Exception
   {

      // The result stays null when classes is null, empty or holds only nulls, so callers must
      // handle a null query.
      String query = null;

      if (classes != null && classes.length > 0)
      {
         int len = classes.length;
         for (int i = 0; i < len; i++)
         {
            if (classes[i] != null)
            {
               // Klasse erzeugen
               Class extendedSearchClass;
               // Each name must denote an ExtendedSearchInterface implementation with a public
               // no-argument constructor. Failures in lookup, instantiation or the cast propagate
               // out as exceptions.
               extendedSearchClass = Class.forName(classes[i]);

               ExtendedSearchInterface extendedSearchInterface = (ExtendedSearchInterface) extendedSearchClass.newInstance();

               String query1 = extendedSearchInterface.getQuery(attributes);
               // Results are folded from the left with OR, and each fold wraps again: "a" then "b"
               // gives "(a)" and then "(((a)) OR (b))". A class that returns "" or null drops out.
               query = buildORQuery(query, query1);
            }
         }
      }
      return query;
   }

   /**
    * For a single value
    * @param value
    * @param attributeName
    * @param dataType (STRING, INTEGER, DOUBLE, DATEDATE, DATETIME)
    * @return
    * @throws Exception
    */
   public String buildQuery(String value, String attributeName, String dataType)
      throws Exception
   {
      String query = null;

      // Evtl. Datatyp anpassen
      String v = getValueFromDataType(value, dataType, 0);

      // A null or empty adapted value yields null, and so does a number that cannot be parsed; the
      // row then adds no clause.
      if (v != null && v.length() != 0)
      {
         query = "(" + v + ")";

         // Attribute names of one character or fewer are ignored and the value is searched
         // unqualified. Only the name is lowercased; for example, "Report" with "Name" and STRING
         // gives "name:(Report)".
         if (attributeName != null && attributeName.length() > 1)
         {
            query = attributeName.toLowerCase() + ":" + query;
         }
      }
      return query;
   }

   /**
    * For range values
    * @param valueFrom
    * @param valueTo
    * @param attributeName
    * @param dataType (STRING, INTEGER, DOUBLE, DATEDATE, DATETIME)
    * @return
    * @throws Exception
    */
   public String buildToQuery(String valueFrom, String valueTo, String attributeName, String dataType)
      throws Exception
   {
      String query = null;

      // The result is null only when both bounds are null or empty; one bound is enough to build a
      // range.
      if ((valueFrom != null && valueFrom.length() != 0) || (valueTo != null && valueTo.length() != 0))
      {
         // Evtl. Datatyp anpassen
         valueFrom = getValueFromDataType(valueFrom, dataType, -1);
         // The values -1 and 1 ask for the lowest or highest default for the lower and upper end.
         valueTo = getValueFromDataType(valueTo, dataType, 1);

         query = "";

         if (attributeName != null && attributeName.length() > 1)
         {
            query = attributeName.toLowerCase() + ":";
         }

         // For example, from "20140101" and to null with DATEDATE gives
         // "lastmodifydatedatedate:[20140101 TO 99991231]".
         query = query + "[" + valueFrom + " TO " + valueTo + "]";
      }
      return query;
   }

   /**
    * returnValueMaxMin is 0 for a single value, -1 for a lower range end and 1 for an upper range
    * end; it chooses which default replaces a missing value. A dataType that matches none of the
    * five names yields null.
    */
   private String getValueFromDataType(String value, String dataType, int returnValueMaxMin)
   {
      String retValue = null;

      //STRING
      if (dataType.equals("STRING"))
      {
         retValue = value;
      }
      //DATEDATE
      else if (dataType.equals(DATATYPE_DATEDATE))
      {
         // For dates, only a null value at a range end is replaced; an empty string passes through
         // unchanged.
         if (value == null && returnValueMaxMin != 0)
         {
            if (returnValueMaxMin == -1)
            {
               retValue = "00010101";
            }
            else if (returnValueMaxMin == 1)
            {
               retValue = "99991231";
            }
         }
         else
         {
            retValue = value;
         }
      }
      //DATETIME
      else if (dataType.equals(DATATYPE_DATETIME))
      {
         if (value == null && returnValueMaxMin != 0)
         {
            if (returnValueMaxMin == -1)
            {
               retValue = "000000";
            }
            else if (returnValueMaxMin == 1)
            {
               retValue = "235959";
            }
         }
         else
         {
            retValue = value;
         }
      }
      //INTEGER
      else if (dataType.equals("INTEGER"))
      {
         Integer i = null;
         try
         {
            // A null or non-numeric value leaves i as null. For a single value, which has no
            // default, the result is then null.
            i = new Integer(value);
         }
         catch (Exception ex) {}

         if (i == null)
         {
            if (returnValueMaxMin == -1)
            {
               i = new Integer(0);
            }
            else if (returnValueMaxMin == 1)
            {
               i = new Integer(Integer.MAX_VALUE);
            }
         }

         if (i != null)
         {
            // The number goes to AttributeValue together with a ten-zero pattern. The fallback
            // range ends are 0 and Integer.MAX_VALUE.
            retValue = AttributeValue.setIntegerValue("0000000000", i);
         }
      }
      //DOUBLE
      else if (dataType.equals("DOUBLE"))
      {
         Double d = null;
         try
         {
            // DOUBLE follows the same scheme as INTEGER, with fallbacks 0 and 999999999999999.0
            // and a decimal pattern passed with '.'.
            d = new Double(value);
         }
         catch (Exception ex) {}

         if (d == null)
         {
            if (returnValueMaxMin == -1)
            {
               d = new Double(0);
            }
            else if (returnValueMaxMin == 1)
            {
               d = new Double(999999999999999.0D);
            }
         }

         if (d != null)
         {
            retValue = AttributeValue.setDoubleValue("000000000000000.0000000000", '.', d);
         }
      }
      return retValue;
   }

   /**
    *
    * @param query1
    * @param query2
    * @return
    * @throws Exception
    */
   public String buildORQuery(String query1, String query2)
      throws Exception
   {
      String query = null;

      // A side counts only when it is non-null and non-empty. Two sides give "((a) OR (b))", one
      // side gives "(a)", and none gives null, so callers can fold over empty parts.
      if (query1 != null && query1.length() > 0 && query2 != null && query2.length() > 0)
      {
         query = "((" + query1 + ") OR (" + query2 + "))";
      }
      else if (query1 != null && query1.length() > 0)
      {
         query = "(" + query1 + ")";
      }
      else if (query2 != null && query2.length() > 0)
      {
         query = "(" + query2 + ")";
      }
      return query;
   }

   /**
    *
    * @param query1
    * @param query2
    * @return
    * @throws Exception
    */
   public String buildANDQuery(String query1, String query2)
      throws Exception
   {
      String query = null;

      // The cases are the same as in buildORQuery but joined with AND; for example, "x" and null
      // give "(x)".
      if (query1 != null && query1.length() > 0 && query2 != null && query2.length() > 0)
      {
         query = "((" + query1 + ") AND (" + query2 + "))";
      }
      else if (query1 != null && query1.length() > 0)
      {
         query = "(" + query1 + ")";
      }
      else if (query2 != null && query2.length() > 0)
      {
         query = "(" + query2 + ")";
      }
      return query;
   }

   /**
    * @formatter:off
    * The attributeTable contains all information to build some "ands" in a query.
    * Like this example
    * <code>
    * <br/>String[][] fileAttribute = new String[][] {
    * <br/>  {"files_name", null, "name", "globalobject", " AND leftwardrelations:relationobject AND isfolder:false", "STRING"},
    * <br/>  {"files_fromDate", "files_toDate", "lastmodifydatedatedate", "globalobject", null, "DATEDATE"}
    * <br/>};
    * <br/><br/>
    * <br/>ExtendedSearchUtils qu = new ExtendedSearchUtils();
    * <br/>String query = qu.getAllANDQuerys(fileAttribute, attributes);
    * </code>
    * @formatter:on
    * @param attributeTable
    * @param attributes
    * @return
    * @throws Exception
    */
   public String getAllANDQuerys(String[][] attributeTable, Hashtable attributes)
      throws Exception
   {
      // This starts empty rather than null, so a table with no matching keys returns "", which
      // buildORQuery and buildANDQuery treat as absent.
      String myQuery = "";
      // This holds the ancestors prefix once it is set, and marks that the first clause has been
      // written.
      String ancestors = null;

      if (attributeTable != null && attributes != null)
      {
         int len = attributeTable.length;
         if (len > 0)
         {
            // normal format
            // lastmodifydatedatedate:[20140101 TO 20141231] AND ancestors:file
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            // The row columns are: 0 the key of the value or range start; 1 the key of the range
            // end, or null for a single value; 2 the attribute name; 3 the ancestors class; 4 a
            // suffix added inside the clause, or null; 5 the data type. A single-value key must
            // map to a String.
            for (int i = 0; i < len; i++)
            {
               String query = null;
               // single value, no range
               if (attributeTable[i][1] == null)
               {
                  // if attribute to fill exist
                  if (attributes.containsKey(attributeTable[i][0]))
                  {
                     // get value
                     query = (String) attributes.get(attributeTable[i][0]);
                     // make attribute with query
                     query = buildQuery(query, attributeTable[i][2], attributeTable[i][5]);
                  }
               }
               else
               {
                  // if one of attribute to fill exist
                  if (attributes.containsKey(attributeTable[i][0]) || attributes.containsKey(attributeTable[i][1]))
                  {
                     // get value
                     String q1 = null;
                     // A range row counts if either key is present. A Date value is formatted as
                     // yyyyMMdd, and any other value must be a String.
                     if (attributes.containsKey(attributeTable[i][0]))
                     {
                        Object o1 = attributes.get(attributeTable[i][0]);
                        if (o1 instanceof Date)
                        {
                           q1 = sdf.format((Date) o1);
                        }
                        else
                        {
                           q1 = (String) o1;
                        }
                     }
                     // get value
                     String q2 = null;
                     if (attributes.containsKey(attributeTable[i][1]))
                     {
                        Object o2 = attributes.get(attributeTable[i][1]);
                        if (o2 instanceof Date)
                        {
                           q2 = sdf.format((Date) o2);
                        }
                        else
                        {
                           q2 = (String) o2;
                        }
                     }
                     // make attribute with query
                     query = buildToQuery(q1, q2, attributeTable[i][2], attributeTable[i][5]);
                  }
               }
               // if query exist
               if (query != null)
               {
                  // ancestors exist ?
                  if (ancestors == null)
                  {
                     // Only the first row that produces a clause sets the ancestors class; column
                     // 3 of later rows is ignored.
                     myQuery = "ancestors:" + attributeTable[i][3];
                     // For example, files_name "report" in the file table gives
                     // "ancestors:globalobject AND (name:(report) AND
                     // leftwardrelations:relationobject AND isfolder:false)".
                     ancestors = myQuery;
                  }
                  // add query part
                  myQuery = myQuery + " AND (" + query + (attributeTable[i][4] != null ? attributeTable[i][4] : "") + ")";
               }
            }
         }
      }
      return myQuery;
   }
}
