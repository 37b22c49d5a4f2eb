/*
 * Converts between AttributeValue objects and JDBC rows. The setter methods bind one attribute
 * value, or one element or the element count of an array value, to a PreparedStatement parameter,
 * and the getter methods build an AttributeValue from one ResultSet column. Each direction
 * dispatches on a data type, given either as an integer code (1 to 11 simple, 13 to 22 arrays) or
 * as a type name string. Every name-based getter overload resolves the column with findColumn and
 * delegates to an int-position method. Dates travel as a long, booleans as 1 or 0, object
 * references as long ids, and an array's main column holds its element count. The class holds no
 * state.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

public class AttributeValueDBUtils {

	/**
	 * Binds a simple value, or the element count of an array value, because arrayPos is fixed at
	 * -1.
	 */
	public boolean setAttributeValueToStatment(SessionController sessionController, PreparedStatement pstmt, int pos, AttributeValue av) throws Exception {
		return setAttributeValueToStatment(sessionController, pstmt, pos, av, -1);
	}

	/**
	 * pos is the 1-based JDBC parameter index. The result is true only for the array codes 13 to
	 * 22, so the caller can tell whether further calls with arrayPos 0, 1, 2 and so on are needed
	 * to bind the elements. A code not listed in the switch binds nothing and returns false.
	 */
	public boolean setAttributeValueToStatment(SessionController sessionController, PreparedStatement pstmt, int pos, AttributeValue av, int arrayPos) throws Exception {
		// The integer code picks both the JDBC setter and the concrete subclass that av is cast
		// to, so av must be the matching subclass or the cast throws ClassCastException.
		int datatype = av.getDataTypeInt();
		boolean isArray = false;
		
		switch (datatype) {
			case 2: // string
				pstmt.setString(pos, av.getString());
				break;
				
			case 3: // text
				String s = av.getString();
	
				pstmt.setString(pos, s);
				break;
								
			case 5: // integer
				pstmt.setInt(pos, av.getInteger()); 
				break;
				
			case 4: // double
				pstmt.setDouble(pos, av.getDouble()); 
				break;

			case 6: // boolean
				// Booleans are written as an int, 1 for true and 0 for false. The getter reads any
				// value other than "0" back as true, so the pair round-trips.
				pstmt.setInt(pos, av.getBoolean() ? 1 : 0);
				break;
				
			case 1: // date
				// The date is written as the long that getDateToDB returns. The getter parses that
				// long back from the column's string form and wraps it in a java.util.Date.
				pstmt.setLong(pos, av.getDateToDB());
				break;
			
			case 7: // directory object
				// Codes 7, 9, 10 and 11 store only the referenced object's long id, taken from the
				// cast subclass.
				pstmt.setLong(pos, ((AttributeValueDirectoryObjectClientBean)av).getId());
				break;

			case 9: // database object
				pstmt.setLong(pos, ((AttributeValueDataBaseObjectClientBean)av).getId());
				break;

			case 10: // internal object
				pstmt.setLong(pos, ((AttributeValueInternalObjectClientBean)av).getId());
				break;

			case 11: // global object
				pstmt.setLong(pos, ((AttributeValueGlobalObjectClientBean)av).getId());
				break;

			case 8: // long
				pstmt.setLong(pos, av.getLong());
				break;
			
			// ******* ARRAY *******
			// a negative arrayPos writes the element count, otherwise the element at arrayPos
			case 18: // directory object array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueDirectoryObjectClientBeanArray)av).getInteger());
				} else {
					// The id array comes from a call that needs the sessionController. An arrayPos
					// past its end throws ArrayIndexOutOfBoundsException instead of binding
					// anything.
					pstmt.setLong(pos, ((AttributeValueDirectoryObjectClientBeanArray)av).getDirectoryObjectClientBeanIDArray(sessionController)[arrayPos]);
				}
				break;

			case 20: // database object array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueDataBaseObjectClientBeanArray)av).getInteger());
				} else {
					pstmt.setLong(pos, ((AttributeValueDataBaseObjectClientBeanArray)av).getDataBaseObjectClientBeanIDArray(sessionController)[arrayPos]);
				}
				break;

			case 21: // internal object array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueInternalObjectClientBeanArray)av).getInteger());
				} else {
					pstmt.setLong(pos, ((AttributeValueInternalObjectClientBeanArray)av).getInternalObjectClientBeanIDArray(sessionController)[arrayPos]);
				}
				break;

			case 22: // global object array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueGlobalObjectClientBeanArray)av).getInteger());
				} else {
					pstmt.setLong(pos, ((AttributeValueGlobalObjectClientBeanArray)av).getGlobalObjectClientBeanIDArray(sessionController)[arrayPos]);
				}
				break;
				
			case 13: // date array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueDateArray)av).getInteger());
				} else {
					// Unlike the other array cases, the date element is fetched by passing
					// arrayPos to the getter rather than by indexing a returned array.
					pstmt.setLong(pos, ((AttributeValueDateArray)av).getDateArrayObjectToDB(sessionController, arrayPos));
				}
				break;

			case 14: // string array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueStringArray)av).getInteger());
				} else {
					// A DatabaseUtils and its database interface are obtained on each element
					// call. They are used only to run the string through replaceWildCards before
					// it is bound.
					DatabaseUtils du = new DatabaseUtils();
					DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
					
					String s1 = ((AttributeValueStringArray)av).getStringArrayObject(sessionController)[arrayPos];
	                // The bound text is the result of replaceWildCards on the element, not the
	                // element itself, so the parameter can differ from what the array holds.
	                String s2 = dbi.replaceWildCards(s1);
	
					pstmt.setString(pos,s2);
				}
				break;

			case 15: // double array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueDoubleArray)av).getInteger());
				} else {
					pstmt.setDouble(pos, ((AttributeValueDoubleArray)av).getDoubleArrayObject(sessionController)[arrayPos]);
				}
				break;
				
			case 16: // integer array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueIntegerArray)av).getInteger());
				} else {
					pstmt.setInt(pos, ((AttributeValueIntegerArray)av).getIntegerArrayObject(sessionController)[arrayPos]);
				}
				break;

			case 17: // boolean array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueBooleanArray)av).getInteger());
				} else {
					// Boolean array elements use the same 1/0 encoding as single booleans. For
					// example, [true, false] binds 1 at arrayPos 0 and 0 at arrayPos 1.
					pstmt.setInt(pos, ((AttributeValueBooleanArray)av).getBooleanArrayObject(sessionController)[arrayPos] ? 1 : 0);
				}
				break;
					
			case 19: // long array
				isArray = true;
				if (arrayPos < 0) {
					pstmt.setInt(pos, ((AttributeValueLongArray)av).getInteger());
				} else {
					pstmt.setLong(pos, ((AttributeValueLongArray)av).getLongArrayObject(sessionController)[arrayPos]);
				}
				break;
				
		}
		// isArray is set in the array branches whichever way arrayPos points, so a count call and
		// an element call both return true.
		return isArray;
	}
	
	
	/**
	 * Dispatches on the type name string from getDataType instead of the integer code. The names
	 * map to the same JDBC setters: STRING and LONGTEXT use setString, BOOLEAN uses 1/0, and
	 * object types use their ids. A name with no matching branch binds nothing and returns false.
	 */
	public boolean setAttributeValueToStatment_OLD(SessionController sessionController, PreparedStatement pstmt, int pos, AttributeValue av, int arrayPos) throws Exception {
		String datatype = av.getDataType();
		boolean isArray = false;
		
		// equals is called on datatype, so a null type name throws NullPointerException before
		// anything is bound.
		if (datatype.equals("STRING")) {
			pstmt.setString(pos, av.getString());
		} else if (datatype.equals("BOOLEAN")) {
			pstmt.setInt(pos, av.getBoolean() ? 1 : 0);
		} else if (datatype.equals("GLOBALOBJECT")) {
			pstmt.setLong(pos, ((AttributeValueGlobalObjectClientBean)av).getId());
		} else if (datatype.equals("LONG")) {
			pstmt.setLong(pos, av.getLong());
		} else if (datatype.equals("DATE")) {
			pstmt.setLong(pos, av.getDateToDB());
		} else if (datatype.equals("INTEGER")) {
			pstmt.setInt(pos, av.getInteger());
		} else if (datatype.equals("LONGTEXT")) {
			pstmt.setString(pos, av.getString());
		} else if (datatype.equals("DOUBLE")) {
			pstmt.setDouble(pos, av.getDouble());
		} else if (datatype.equals("DATABASEOBJECT")) {
			pstmt.setLong(pos, ((AttributeValueDataBaseObjectClientBean)av).getId());
		} else if (datatype.equals("INTERNALOBJECT")) {
			pstmt.setLong(pos, ((AttributeValueInternalObjectClientBean)av).getId());
		} else if (datatype.equals("DIRECTORYOBJECT")) {
			pstmt.setLong(pos, ((AttributeValueDirectoryObjectClientBean)av).getId());
		} else if (datatype.equals("BOOLEAN_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueBooleanArray)av).getInteger());
			} else {
				pstmt.setInt(pos, ((AttributeValueBooleanArray)av).getBooleanArrayObject(sessionController)[arrayPos] ? 1 : 0);
			}
		} else if (datatype.equals("DATE_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueDateArray)av).getInteger());
			} else {
				pstmt.setLong(pos, ((AttributeValueDateArray)av).getDateArrayObjectToDB(sessionController, arrayPos));
			}
		} else if (datatype.equals("INTEGER_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueIntegerArray)av).getInteger());
			} else {
				pstmt.setInt(pos, ((AttributeValueIntegerArray)av).getIntegerArrayObject(sessionController)[arrayPos]);
			}
		} else if (datatype.equals("LONG_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueLongArray)av).getInteger());
			} else {
				pstmt.setLong(pos, ((AttributeValueLongArray)av).getLongArrayObject(sessionController)[arrayPos]);
			}
		} else if (datatype.equals("DOUBLE_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueDoubleArray)av).getInteger());
			} else {
				pstmt.setDouble(pos, ((AttributeValueDoubleArray)av).getDoubleArrayObject(sessionController)[arrayPos]);
			}
		} else if (datatype.equals("STRING_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueStringArray)av).getInteger());
			} else {
				// Here the string element is bound as stored, without the replaceWildCards step
				// used by the integer-code method.
				pstmt.setString(pos,((AttributeValueStringArray)av).getStringArrayObject(sessionController)[arrayPos]);
			}
		} else if (datatype.equals("GLOBALOBJECT_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueGlobalObjectClientBeanArray)av).getInteger());
			} else {
				pstmt.setLong(pos, ((AttributeValueGlobalObjectClientBeanArray)av).getGlobalObjectClientBeanIDArray(sessionController)[arrayPos]);
			}
		} else if (datatype.equals("INTERNALOBJECT_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueInternalObjectClientBeanArray)av).getInteger());
			} else {
				pstmt.setLong(pos, ((AttributeValueInternalObjectClientBeanArray)av).getInternalObjectClientBeanIDArray(sessionController)[arrayPos]);
			}
		} else if (datatype.equals("DATABASEOBJECT_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueDataBaseObjectClientBeanArray)av).getInteger());
			} else {
				pstmt.setLong(pos, ((AttributeValueDataBaseObjectClientBeanArray)av).getDataBaseObjectClientBeanIDArray(sessionController)[arrayPos]);
			}
		} else if (datatype.equals("DIRECTORYOBJECT_ARRAY")) {
			isArray = true;
			if (arrayPos < 0) {
				pstmt.setInt(pos, ((AttributeValueDirectoryObjectClientBeanArray)av).getInteger());
			} else {
				pstmt.setLong(pos, ((AttributeValueDirectoryObjectClientBeanArray)av).getDirectoryObjectClientBeanIDArray(sessionController)[arrayPos]);
			}
		}
		// The result is true for every name ending in _ARRAY that is listed above, and false
		// otherwise.
		return isArray;
	}

	
	/**
	 * findColumn turns the column label into its index and throws SQLException when no column has
	 * that label. Both objectId and ao are passed as null.
	 */
	public AttributeValue getAttributeValueFromResultSet(SessionController sessionController, ResultSet rs, String name, int datatype) throws Exception {
		return getAttributeValueFromResultSet(sessionController, rs, rs.findColumn(name), datatype, null, null);
	}

	/**
	 * The type name is turned into an integer code by AttributeObjectClientBean.getDataTypeInt
	 * before the switch-based reader runs.
	 */
	public AttributeValue getAttributeValueFromResultSet(SessionController sessionController, ResultSet rs, String name, String datatype) throws Exception {
		return getAttributeValueFromResultSet(sessionController, rs, rs.findColumn(name), AttributeObjectClientBean.getDataTypeInt(datatype), null, null);
	}
	

	/**
	 * This overload keeps the type as a name string and hands the resolved column index to the
	 * string-dispatching reader, with null for objectId and ao.
	 */
	public AttributeValue getAttributeValueFromResultSet_OLD(SessionController sessionController, ResultSet rs, String name, String datatype) throws Exception {
		return getAttributeValueFromResultSet_OLD(sessionController, rs, rs.findColumn(name), datatype, null, null);
	}

	/**
	 * Same as the label-based overload above, but objectId and ao are forwarded, so array codes
	 * get their attribute id and object id set.
	 */
	public AttributeValue getAttributeValueFromResultSet(SessionController sessionController, ResultSet rs, String name, int datatype,Long objectId,AttributeObjectClientBean ao) throws Exception {
		return getAttributeValueFromResultSet(sessionController, rs, rs.findColumn(name), datatype, objectId, ao);
	}

	/**
	 * Combines both conversions: the label becomes a column index and the type name becomes an
	 * integer code, with objectId and ao passed through.
	 */
	public AttributeValue getAttributeValueFromResultSet(SessionController sessionController, ResultSet rs, String name, String datatype,Long objectId,AttributeObjectClientBean ao) throws Exception {
		return getAttributeValueFromResultSet(sessionController, rs, rs.findColumn(name), AttributeObjectClientBean.getDataTypeInt(datatype), objectId, ao);
	}

	
	/**
	 * Resolves the label to an index and forwards objectId and ao to the string-dispatching
	 * reader.
	 */
	public AttributeValue getAttributeValueFromResultSet_OLD(SessionController sessionController, ResultSet rs, String name, String datatype,Long objectId,AttributeObjectClientBean ao) throws Exception {
		return getAttributeValueFromResultSet_OLD(sessionController, rs, rs.findColumn(name), datatype, objectId, ao);
	}


	/** 
	 * @param objectId can be null
	 * @param ao can be null unless the data type is an array type
	 */
	public AttributeValue getAttributeValueFromResultSet(SessionController sessionController, ResultSet rs, int pos, int datatype, Long objectId, AttributeObjectClientBean ao) throws Exception {
		// Stays null when datatype matches no case. Codes 12 and above 22 therefore return null.
		AttributeValue av = null;

		switch (datatype) {
			// **************************
			// SIMPLE DATA TYPE
			// **************************
			case 1: { // date
				Date date = null;
				try {
					// The date is read as a string and parsed as a long of milliseconds. A SQL
					// NULL or non-numeric text makes parseLong throw, and the catch leaves date
					// null. For example, "0" yields the epoch Date and null yields an
					// AttributeValueDate wrapping null.
					long dateStamp = Long.parseLong(rs.getString(pos));
					date = new Date(dateStamp);
				} catch (Exception e) {
					// nothing ...
				}
				// An AttributeValueDate is built even when parsing failed, so callers receive a
				// non-null value object whose date may be null.
				av = new AttributeValueDate(date);
				break;
			}
			
			case 2: // string
				av = new AttributeValueString(rs.getString(pos));
				break;

			case 3: // text
				// Text (code 3) is read the same way as string (code 2), and a SQL NULL gives an
				// AttributeValueString holding null.
				av = new AttributeValueString(rs.getString(pos));
				break;

			case 4: // double
				Double val = new Double(0);
				try {
					// ResultSet.getDouble returns 0 for SQL NULL, and a conversion error is
					// caught. Either way the value stays 0.0.
					val = new Double(rs.getDouble(pos));
				} catch (Exception e) {
					// nothing ...
				}
				av = new AttributeValueDouble(val);
				break;

			case 5: // integer
				int val1 = 0;
				try {
					// Parsed from the string form with Integer's constructor, so "12" gives 12
					// while "12.5", "" or NULL throw and leave val1 at 0.
					val1 = new Integer(rs.getString(pos)).intValue();
				} catch (Exception e) {
					// nothing ...
				}
				av = new AttributeValueInteger(val1);
				break;

			case 6: // boolean
				boolean val2 = false;

				try {
					// Only the exact string "0" reads as false. "1", "2" or "true" all read as
					// true, and a SQL NULL throws NullPointerException on equals, which is caught
					// and leaves false.
					val2 = !rs.getString(pos).equals("0");
				} catch (Exception e) {
					// nothing ...
				}
				av = new AttributeValueBoolean(val2);
				break;

			case 8: // long
				Long val3 = new Long(0);
				try {
					// Like the integer case, a non-numeric or NULL column leaves the value at 0L
					// instead of failing the read.
					val3 = new Long(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				av = new AttributeValueLong(val3);
				break;

			case 7: // directory object
				long val4 = 0;
				try {
					// Object reference columns hold the id as a long. An unparsable or NULL value
					// becomes id 0, and that id is wrapped in the matching subclass.
					val4 = Long.parseLong(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				av = new AttributeValueDirectoryObjectClientBean(new Long(val4));
				break;

			case 9: // database object
				long val5 = 0;
				try {
					val5 = Long.parseLong(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}

				av = new AttributeValueDataBaseObjectClientBean(new Long(val5));
				break;

			case 10: // internal object
				long val6 = 0;
				try {
					val6 = Long.parseLong(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}

				av = new AttributeValueInternalObjectClientBean(new Long(val6));
				break;

			case 11: // global object
				long val7 = 0;
				try {
					val7 = Long.parseLong(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				av = new AttributeValueGlobalObjectClientBean(new Long(val7));
				break;
				
				
			// **************************
			// ARRAY DATA TYPE
			// **************************
			case 13: // date array
				// For array codes the column is read as the element count. For example, "3" gives
				// a date array sized 3, and NULL or non-integer text gives a count of 0.
				Integer val13 = new Integer(0);
				try {
					val13 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				// The array object receives only the count here. ao.getId() and objectId are
				// attached so the array carries which attribute and which object it belongs to.
				AttributeValueDateArray ava13 = new AttributeValueDateArray(val13);
				// ao is dereferenced without a check, so every array code requires a non-null ao.
				ava13.setAttributeId(ao.getId());
				ava13.setObjectId(objectId);
				av = ava13;
				break;
				
			case 14: // string array
				Integer val14 = new Integer(0);
				try {
					val14 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				AttributeValueStringArray ava14 = new AttributeValueStringArray(val14);
				ava14.setAttributeId(ao.getId());
				ava14.setObjectId(objectId);
				av = ava14;
				break;

			case 15: // double array
				Integer val15 = new Integer(0);
				try {
					val15 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				AttributeValueDoubleArray ava15 = new AttributeValueDoubleArray(val15);
				ava15.setAttributeId(ao.getId());
				ava15.setObjectId(objectId);
				av = ava15;
				break;
				
			case 16: // integer array
				Integer val16 = new Integer(0);
				try {
					val16 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				
				AttributeValueIntegerArray ava16 = new AttributeValueIntegerArray(val16);
				ava16.setAttributeId(ao.getId());
				ava16.setObjectId(objectId);
				av = ava16;
				break;

			case 17: // boolean array
				Integer val17 = new Integer(0);
				try {
					val17 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				
				AttributeValueBooleanArray ava17 = new AttributeValueBooleanArray(val17);
				ava17.setAttributeId(ao.getId());
				ava17.setObjectId(objectId);
				av = ava17;
				break;

			case 19: // long array
				Integer val19 = new Integer(0);
				try {
					val19 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				AttributeValueLongArray ava19 = new AttributeValueLongArray(val19);
				ava19.setAttributeId(ao.getId());
				ava19.setObjectId(objectId);
				av = ava19;
				break;

			case 20: // database object array
				Integer val20 = new Integer(0);
				try {
					val20 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				
				AttributeValueDataBaseObjectClientBeanArray ava20 = new AttributeValueDataBaseObjectClientBeanArray(val20);
				ava20.setAttributeId(ao.getId());
				ava20.setObjectId(objectId);
				av = ava20;
				break;

			case 21: // internal object array
				Integer val21 = new Integer(0);
				try {
					val21 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				AttributeValueInternalObjectClientBeanArray ava21 = new AttributeValueInternalObjectClientBeanArray(val21);
				ava21.setAttributeId(ao.getId());
				ava21.setObjectId(objectId);
				av = ava21;
				break;

			case 22: // global object array
				Integer val22 = new Integer(0);
				try {
					val22 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				AttributeValueGlobalObjectClientBeanArray ava22 = new AttributeValueGlobalObjectClientBeanArray(val22);
				ava22.setAttributeId(ao.getId());
				ava22.setObjectId(objectId);
				av = ava22;
				break;

			case 18: // directory object array
				Integer val18 = new Integer(0);
				try {
					val18 = new Integer(rs.getString(pos));
				} catch (Exception e) {
					// nothing ...
				}
				
				AttributeValueDirectoryObjectClientBeanArray ava18 = new AttributeValueDirectoryObjectClientBeanArray(val18);
				ava18.setAttributeId(ao.getId());
				ava18.setObjectId(objectId);
				av = ava18;
				break;
				
		}
		// Each value object is freshly created per call. Nothing is cached between reads.
		return av;
	}
	
	
	/** 
	 * @param objectId can be null
	 * @param ao can be null unless the data type is an array type
	 */
	public AttributeValue getAttributeValueFromResultSet_OLD(SessionController sessionController, ResultSet rs, int pos, String datatype,Long objectId,AttributeObjectClientBean ao) throws Exception {
		// Remains null for any type name that none of the branches match.
		AttributeValue av = null;

		// Type names are compared case-sensitively with equals, so "string" matches no branch and
		// the method returns null.
		if (datatype.equals("STRING")) {
			av = new AttributeValueString(rs.getString(pos));
		} else if (datatype.equals("BOOLEAN")) {
			
			
			boolean val=false;
			
			// Uses the same rule as the integer-code reader: only "0" is false, and a NULL column
			// is caught and left false.
			try{val = !rs.getString(pos).equals("0");}catch(Exception e){}
			av = new AttributeValueBoolean(val);
			
			
		} else if (datatype.equals("GLOBALOBJECT")) {

			long val=0;
			// A failed parse leaves the id at 0, which is then wrapped as a global object
			// reference.
			try{val=Long.parseLong(rs.getString(pos));}catch(Exception e){}
			av = new AttributeValueGlobalObjectClientBean(new Long(val));

		} else if (datatype.equals("LONG")) {

			Long val=new Long(0);
			try{val=new Long(rs.getString(pos));}catch(Exception e){}
			av = new AttributeValueLong(val);

		} else if (datatype.equals("DATE")) {
			
			// A NULL or non-numeric column leaves date null, and a numeric string is taken as
			// milliseconds.
			Date date=null;
			try{
			long dateStamp = Long.parseLong(rs.getString(pos));
			date = new Date(dateStamp);
			}catch(Exception e){}
			av = new AttributeValueDate(date);
				
		} else if (datatype.equals("INTEGER")) {

			int val=0;
			// Parsed from the column text, so a decimal like "7.0" throws and is caught, leaving
			// 0.
			try{val=new Integer(rs.getString(pos)).intValue();}catch(Exception e){}
			av = new AttributeValueInteger(val);

		} else if (datatype.equals("LONGTEXT")) {

			av = new AttributeValueString(rs.getString(pos));

		} else if (datatype.equals("DOUBLE")) {

			Double val=new Double(0);
			// getDouble already maps SQL NULL to 0, so val holds 0.0 for both NULL and unreadable
			// values.
			try{val=new Double(rs.getDouble(pos));}catch(Exception e){}
			av = new AttributeValueDouble(val);

		} else if (datatype.equals("DATABASEOBJECT")) {
			
			long val=0;
			try{val=Long.parseLong(rs.getString(pos));}catch(Exception e){}
			av = new AttributeValueDataBaseObjectClientBean(new Long(val));
			
		} else if (datatype.equals("DIRECTORYOBJECT")) {

			long val=0;
			try{val=Long.parseLong(rs.getString(pos));}catch(Exception e){}
			av = new AttributeValueDirectoryObjectClientBean(new Long(val));
			
		} else if (datatype.equals("INTERNALOBJECT")) {

			long val=0;
			try{val=Long.parseLong(rs.getString(pos));}catch(Exception e){}
			av = new AttributeValueInternalObjectClientBean(new Long(val));
			
		} else if (datatype.equals("BOOLEAN_ARRAY")) {
			
			
			// As in the integer-code reader, the column gives the element count, defaulting to 0
			// when it does not parse.
			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			AttributeValueBooleanArray ava = new AttributeValueBooleanArray(val);
			// Attaches the attribute id from ao and the possibly null objectId to the array value.
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;
			
			
		} else if (datatype.equals("DATE_ARRAY")) {
			
			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			AttributeValueDateArray ava = new AttributeValueDateArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;
			
		} else if (datatype.equals("INTEGER_ARRAY")) {
		
			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			
			AttributeValueIntegerArray ava = new AttributeValueIntegerArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;
				
		} else if (datatype.equals("LONG_ARRAY")) {
			

			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			AttributeValueLongArray ava = new AttributeValueLongArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;

		
		} else if (datatype.equals("DOUBLE_ARRAY")) {

			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			
			AttributeValueDoubleArray ava = new AttributeValueDoubleArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;

		} else if (datatype.equals("STRING_ARRAY")) {

			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			
			AttributeValueStringArray ava = new AttributeValueStringArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;

		} else if (datatype.equals("GLOBALOBJECT_ARRAY")) {
			
			
			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			
			AttributeValueGlobalObjectClientBeanArray ava = new AttributeValueGlobalObjectClientBeanArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;

			
		} else if (datatype.equals("DATABASEOBJECT_ARRAY")) {
			
			
			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			
			AttributeValueDataBaseObjectClientBeanArray ava = new AttributeValueDataBaseObjectClientBeanArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;
			
		} else if (datatype.equals("INTERNALOBJECT_ARRAY")) {
			
			
			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			
			AttributeValueInternalObjectClientBeanArray ava = new AttributeValueInternalObjectClientBeanArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;

		} else if (datatype.equals("DIRECTORYOBJECT_ARRAY")) {

			
			Integer val=new Integer(0);
			try{val=new Integer(rs.getString(pos));}catch(Exception e){}
			
			AttributeValueDirectoryObjectClientBeanArray ava = new AttributeValueDirectoryObjectClientBeanArray(val);
			ava.setAttributeId(ao.getId());
			ava.setObjectId(objectId);
			av = ava;

		}

		// Each matched branch assigns exactly one new value object to av before it is returned.
		return av;
	}

	
	public AttributeValue getAttributeValueFromResultSetTEST(SessionController sessionController, ResultSet rs, int pos) throws Exception {
		AttributeValue av = null;

		rs.getString(pos);
		
		return av;
	}
	
}
