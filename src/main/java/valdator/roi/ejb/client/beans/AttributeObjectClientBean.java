/*
 * Describes one attribute definition on the client, reading its datatype, length, scale, owning
 * class, flags and index lists from the attribute store inherited from DataBaseObjectClientBean.
 * getDataType and getDataTypeInt turn the DATATYPE string into an int code. They cache it per
 * instance and use a static Hashtable that is built once and shared by all instances.
 * getValueDefault switches on that code to build an empty AttributeValue of the matching kind.
 * Because the caches are filled on first read, a later change to the DATATYPE attribute on the
 * same instance is not picked up. New records are described through getNewDefinition, and clone
 * copies into a fresh instance via the superclass.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueBoolean;
import valdator.roi.ejb.common.AttributeValueBooleanArray;
import valdator.roi.ejb.common.AttributeValueDataBaseObjectClientBean;
import valdator.roi.ejb.common.AttributeValueDataBaseObjectClientBeanArray;
import valdator.roi.ejb.common.AttributeValueDate;
import valdator.roi.ejb.common.AttributeValueDateArray;
import valdator.roi.ejb.common.AttributeValueDirectoryObjectClientBean;
import valdator.roi.ejb.common.AttributeValueDirectoryObjectClientBeanArray;
import valdator.roi.ejb.common.AttributeValueDouble;
import valdator.roi.ejb.common.AttributeValueDoubleArray;
import valdator.roi.ejb.common.AttributeValueGlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValueGlobalObjectClientBeanArray;
import valdator.roi.ejb.common.AttributeValueInteger;
import valdator.roi.ejb.common.AttributeValueIntegerArray;
import valdator.roi.ejb.common.AttributeValueInternalObjectClientBean;
import valdator.roi.ejb.common.AttributeValueInternalObjectClientBeanArray;
import valdator.roi.ejb.common.AttributeValueLong;
import valdator.roi.ejb.common.AttributeValueLongArray;
import valdator.roi.ejb.common.AttributeValueString;
import valdator.roi.ejb.common.AttributeValueStringArray;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
 * AttributeObjectClientBean
 * 
 */
public class AttributeObjectClientBean extends DataBaseObjectClientBean implements Serializable {


	/**
	 * CLASS_NAME is what AttributeObjectClientBeanDefinition passes to its superclass, and the
	 * *_ATTRIBUTE strings are the keys that the getters here read and the definition's setters
	 * write.
	 */
	static public String CLASS_NAME="ATTRIBUTEOBJECT";
	static public String DESCRIPTION_ATTRIBUTE ="DESCRIPTION";
	static public String CLASS_ATTRIBUTE = "CLASS";
	static public String DATATYPE_ATTRIBUTE = "DATATYPE";
	static public String DATALENGTH_ATTRIBUTE = "DATALENGTH";
	static public String DATASCALE_ATTRIBUTE = "DATASCALE";
	static public String ISUNIQUE_ATTRIBUTE = "ISUNIQUE";
	static public String REQUIRED_ATTRIBUTE = "REQUIRED";
	static public String INDEXED_ATTRIBUTE = "INDEXED";
	static public String SETABLE_ATTRIBUTE = "SETABLE";
	static public String UPDATEABLE_ATTRIBUTE = "UPDATEABLE";
	static public String DATABASEOBJECTNAME_ATTRIBUTE = "DATABASEOBJECTNAME";
	static public String CLASSDOMAIN_ATTRIBUTE = "CLASSDOMAIN";
	static public String VALUEDOMAIN_ATTRIBUTE = "VALUEDOMAIN";
	static public String VALUEDEFAULT_ATTRIBUTE = "VALUEDEFAULT";
	static public String VALUEDOMAINVALIDATED_ATTRIBUTE = "VALUEDOMAINVALIDATED";
	static public String UNIQUEDATABASEOBJECTS_ATTRIBUTE = "UNIQUEDATABASEOBJECTS";
	static public String INDEXEDDATABASEOBJECTS_ATTRIBUTE = "INDEXEDDATABASEOBJECTS";



	/**
	 * Datatype names as they appear in the DATATYPE attribute; getDataTypeInt(String) pairs each
	 * one with the ATTRIBUTEDATATYPE_INT_ constant of the same suffix.
	 */
	static public final String ATTRIBUTEDATATYPE_UNKNOWN = "UNKNOWN";
	static public final String ATTRIBUTEDATATYPE_DATE = "DATE";
	static public final String ATTRIBUTEDATATYPE_LONGTEXT = "LONGTEXT";
	static public final String ATTRIBUTEDATATYPE_STRING = "STRING";
	static public final String ATTRIBUTEDATATYPE_DOUBLE = "DOUBLE";
	static public final String ATTRIBUTEDATATYPE_INTEGER = "INTEGER";
	static public final String ATTRIBUTEDATATYPE_BOOLEAN = "BOOLEAN";
	static public final String ATTRIBUTEDATATYPE_DIRECTORYOBJECT = "DIRECTORYOBJECT";
	static public final String ATTRIBUTEDATATYPE_LONG = "LONG";
	static public final String ATTRIBUTEDATATYPE_DATABASEOBJECT = "DATABASEOBJECT";
	static public final String ATTRIBUTEDATATYPE_INTERNALOBJECT = "INTERNALOBJECT";
	static public final String ATTRIBUTEDATATYPE_GLOBALOBJECT = "GLOBALOBJECT";
	static public final String ATTRIBUTEDATATYPE_OBJECTREFERENCE = "OBJECTREFERENCE";

	/**
	 * Array variants, each formed from the scalar name plus "_ARRAY"; OBJECTREFERENCE and LONGTEXT
	 * have no array form.
	 */
	static public final String ATTRIBUTEDATATYPE_DATE_ARRAY = "DATE_ARRAY";
	static public final String ATTRIBUTEDATATYPE_STRING_ARRAY = "STRING_ARRAY";
	static public final String ATTRIBUTEDATATYPE_DOUBLE_ARRAY = "DOUBLE_ARRAY";
	static public final String ATTRIBUTEDATATYPE_INTEGER_ARRAY = "INTEGER_ARRAY";
	static public final String ATTRIBUTEDATATYPE_BOOLEAN_ARRAY = "BOOLEAN_ARRAY";
	static public final String ATTRIBUTEDATATYPE_DIRECTORYOBJECT_ARRAY = "DIRECTORYOBJECT_ARRAY";
	static public final String ATTRIBUTEDATATYPE_LONG_ARRAY = "LONG_ARRAY";
	static public final String ATTRIBUTEDATATYPE_DATABASEOBJECT_ARRAY = "DATABASEOBJECT_ARRAY";
	static public final String ATTRIBUTEDATATYPE_INTERNALOBJECT_ARRAY = "INTERNALOBJECT_ARRAY";
	static public final String ATTRIBUTEDATATYPE_GLOBALOBJECT_ARRAY = "GLOBALOBJECT_ARRAY";




	/**
	 * Codes that getValueDefault switches on; 0 is shared by the explicit UNKNOWN name and by any
	 * name not in the table.
	 */
	static public final int ATTRIBUTEDATATYPE_INT_UNKNOWN = 0;
	static public final int ATTRIBUTEDATATYPE_INT_DATE = 1;
	static public final int ATTRIBUTEDATATYPE_INT_LONGTEXT = 2;
	static public final int ATTRIBUTEDATATYPE_INT_STRING = 3;
	static public final int ATTRIBUTEDATATYPE_INT_DOUBLE = 4;
	static public final int ATTRIBUTEDATATYPE_INT_INTEGER = 5;
	static public final int ATTRIBUTEDATATYPE_INT_BOOLEAN = 6;
	static public final int ATTRIBUTEDATATYPE_INT_DIRECTORYOBJECT = 7;
	static public final int ATTRIBUTEDATATYPE_INT_LONG = 8;
	static public final int ATTRIBUTEDATATYPE_INT_DATABASEOBJECT = 9;
	static public final int ATTRIBUTEDATATYPE_INT_INTERNALOBJECT = 10;
	static public final int ATTRIBUTEDATATYPE_INT_GLOBALOBJECT = 11;
	static public final int ATTRIBUTEDATATYPE_INT_OBJECTREFERENCE = 12;


	/**
	 * Array codes continue at 13 so that all 23 names get distinct codes; adding a type takes a
	 * constant here, a table entry in getDataTypeInt(String) and a case in getValueDefault.
	 */
	static public final int ATTRIBUTEDATATYPE_INT_DATE_ARRAY = 13;
	static public final int ATTRIBUTEDATATYPE_INT_STRING_ARRAY = 14;
	static public final int ATTRIBUTEDATATYPE_INT_DOUBLE_ARRAY = 15;
	static public final int ATTRIBUTEDATATYPE_INT_INTEGER_ARRAY = 16;
	static public final int ATTRIBUTEDATATYPE_INT_BOOLEAN_ARRAY = 17;
	static public final int ATTRIBUTEDATATYPE_INT_DIRECTORYOBJECT_ARRAY = 18;
	static public final int ATTRIBUTEDATATYPE_INT_LONG_ARRAY = 19;
	static public final int ATTRIBUTEDATATYPE_INT_DATABASEOBJECT_ARRAY = 20;
	static public final int ATTRIBUTEDATATYPE_INT_INTERNALOBJECT_ARRAY = 21;
	static public final int ATTRIBUTEDATATYPE_INT_GLOBALOBJECT_ARRAY = 22;



	/**
	 * Name-to-code table shared by all instances; it stays null until the first
	 * getDataTypeInt(String) call builds it, and it is never rebuilt after that.
	 */
	static public Hashtable dataTypeIntegerHash = null;
	/**
	 * Lock object for the one-time build of dataTypeIntegerHash.
	 */
	static public final Integer dataTypeIntegerSync = new Integer(0);


	/**
	 * Per-instance caches, where -1 and null mean "not resolved yet"; getDataTypeInt and
	 * getDataType fill them on first call.
	 */
	public int dataTypeInt = -1;
	public String dataType = null;

	public AttributeObjectClientBean(){
		// Every attribute record starts with the inherited getNoUpdateCounter flag set to true.
		getNoUpdateCounter=true;

	}

	/**
	 * Reads the DATATYPE attribute only on the first call and returns the stored string after
	 * that.
	 */
	public String getDataType()throws Exception {
		if (dataType == null){
			dataType = getAttribute(DATATYPE_ATTRIBUTE).getString();
		}
		return  dataType;
	}


	/**
	 * Resolves the cached name on first call, e.g. "STRING_ARRAY" gives 14. An unsupported name
	 * gives 0, which is not below zero, so that 0 is cached as well and the stderr warning shows
	 * only once per instance.
	 */
	public int getDataTypeInt()throws Exception {
		if (dataTypeInt < 0){
			String dataType = getDataType();
			dataTypeInt = getDataTypeInt(dataType);
		}
		return  dataTypeInt;
	}

	/**
	 * Uses double-checked lazy initialisation: the outer null test skips the lock once the table
	 * exists, and the inner test stops a second thread that was waiting on the lock from building
	 * it again.
	 */
	static public int getDataTypeInt(String datatype)throws Exception {
		int datatypeInteger=-1;
		if (dataTypeIntegerHash == null){
			synchronized(dataTypeIntegerSync) {
				if (dataTypeIntegerHash == null){

					dataTypeIntegerHash = new Hashtable();
					// Registers the 23 name constants, each with its matching int code.
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_UNKNOWN, new Integer(ATTRIBUTEDATATYPE_INT_UNKNOWN) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DATE, new Integer(ATTRIBUTEDATATYPE_INT_DATE) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_LONGTEXT, new Integer(ATTRIBUTEDATATYPE_INT_LONGTEXT) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_STRING, new Integer(ATTRIBUTEDATATYPE_INT_STRING) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DOUBLE, new Integer(ATTRIBUTEDATATYPE_INT_DOUBLE) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_INTEGER, new Integer(ATTRIBUTEDATATYPE_INT_INTEGER) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_BOOLEAN, new Integer(ATTRIBUTEDATATYPE_INT_BOOLEAN) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DIRECTORYOBJECT, new Integer(ATTRIBUTEDATATYPE_INT_DIRECTORYOBJECT) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_LONG, new Integer(ATTRIBUTEDATATYPE_INT_LONG) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DATABASEOBJECT, new Integer(ATTRIBUTEDATATYPE_INT_DATABASEOBJECT) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_INTERNALOBJECT, new Integer(ATTRIBUTEDATATYPE_INT_INTERNALOBJECT) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_GLOBALOBJECT, new Integer(ATTRIBUTEDATATYPE_INT_GLOBALOBJECT) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_OBJECTREFERENCE, new Integer(ATTRIBUTEDATATYPE_INT_OBJECTREFERENCE) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DATE_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_DATE_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_STRING_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_STRING_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DOUBLE_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_DOUBLE_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_INTEGER_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_INTEGER_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_BOOLEAN_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_BOOLEAN_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DIRECTORYOBJECT_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_DIRECTORYOBJECT_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_LONG_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_LONG_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_DATABASEOBJECT_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_DATABASEOBJECT_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_INTERNALOBJECT_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_INTERNALOBJECT_ARRAY) );
					dataTypeIntegerHash.put(ATTRIBUTEDATATYPE_GLOBALOBJECT_ARRAY, new Integer(ATTRIBUTEDATATYPE_INT_GLOBALOBJECT_ARRAY) );
				}
			}
		}
		// A name not in the table falls back to code 0. A null name makes Hashtable.containsKey
		// throw NullPointerException before the fallback is reached.
		if (dataTypeIntegerHash.containsKey(datatype)){
			datatypeInteger = ((Integer)dataTypeIntegerHash.get(datatype)).intValue();
		}
		else{
			datatypeInteger = ATTRIBUTEDATATYPE_INT_UNKNOWN;
		}
		// Both the explicit "UNKNOWN" name and an unrecognised one reach this stderr banner; the
		// method still returns 0 instead of throwing.
		if (datatypeInteger == ATTRIBUTEDATATYPE_INT_UNKNOWN){
			System.err.println("=================================================");
			System.err.println("=                  FATAL - ERROR                =");
			System.err.println("=  DATATYPE :  \""+datatype+"\" not Supported     =");
			System.err.println("=================================================");
		}
		return  datatypeInteger;
	}

	/**
	 * Returns the DATALENGTH attribute as an int.
	 */
	public int getDataLength()throws Exception {
		return  getAttribute(DATALENGTH_ATTRIBUTE).getInteger();
	}

	/**
	 * Casts the CLASS value to the database-object value type to read only the referenced class's
	 * id without loading the bean; a CLASS value of any other AttributeValue type fails with
	 * ClassCastException.
	 */
	public java.lang.Long getClassId()throws Exception {
		return  ((AttributeValueDataBaseObjectClientBean)getAttribute(CLASS_ATTRIBUTE)).getId();
	}

	public String getDataBaseObjectName()throws Exception {
		return  getAttribute(DATABASEOBJECTNAME_ATTRIBUTE).getString();
	}

	/**
	 * getNewDefinition
	 *
	 * @return
	 */
	public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception{
		// Builds a definition bound to CLASS_NAME, whose setters write the same keys that the
		// getters here read.
		return new AttributeObjectClientBeanDefinition(sessionController);
	}

	/**
	 * getClassObject
	 *
	 * @return the class
	 * @exception Exception thrown in case of an exception
	 */
	public DataBaseObjectClientBean getClassObject() throws Exception {
		// Turns the CLASS reference into a bean through this instance's sessionController, where
		// getClassId returns only the id.
		return getAttribute(CLASS_ATTRIBUTE).getDataBaseObjectClientBean(sessionController);
	}

	/**
	 * setCLassObject
	 *
	 * @param value
	 * @exception Exception thrown in case of an exception
	 */
	public void setCLassObject(ClassObjectClientBean value) throws Exception {
		// Wraps the class bean with the generic AttributeValue factory under CLASS_ATTRIBUTE, the
		// key that getClassObject and getClassId read.
		setAttribute(CLASS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
	}

	/**
	 * getDataScale
	 *
	 * @return the dataScale
	 * @exception Exception thrown in case of an exception
	 */
	public int getDataScale() throws Exception {
		// Returns the DATASCALE attribute as an int.
		return getAttribute(DATASCALE_ATTRIBUTE).getInteger();
	}


	/**
	 * The flag getters each read one boolean attribute directly, with no caching.
	 */
	public boolean getIsUnique()throws Exception {
		return  getAttribute(ISUNIQUE_ATTRIBUTE).getBoolean();
	}

	public boolean getRequired()throws Exception {
		return  getAttribute(REQUIRED_ATTRIBUTE).getBoolean();
	}

	public boolean getIndexed()throws Exception {
		return  getAttribute(INDEXED_ATTRIBUTE).getBoolean();
	}

	public boolean getSetable()throws Exception {
		return  getAttribute(SETABLE_ATTRIBUTE).getBoolean();
	}

	public boolean getUpdateable()throws Exception {
		return  getAttribute(UPDATEABLE_ATTRIBUTE).getBoolean();
	}

	/**
	 * Returns the INDEXEDDATABASEOBJECTS attribute as a plain string; getUniqueDataBaseObjects
	 * reads UNIQUEDATABASEOBJECTS the same way.
	 */
	public String getIndexedDataBaseObjects() throws Exception {
		return  getAttribute(INDEXEDDATABASEOBJECTS_ATTRIBUTE).getString();
	}

	public String getUniqueDataBaseObjects() throws Exception {
		return  getAttribute(UNIQUEDATABASEOBJECTS_ATTRIBUTE).getString();
	}
	/**
	 * Fuellt einen Default Value Objekt mit dem aktuellen Datatyp
	 *
	 * @return the valueDefault object
	 * @exception Exception thrown in case of an exception
	 */
	public AttributeValue getValueDefault() throws Exception {
		AttributeValue av = null;
		// The code comes from getDataTypeInt, so it goes through the per-instance cache. For
		// example, DOUBLE is code 4 and yields an AttributeValueDouble holding null.
		int dataType = getDataTypeInt();

		switch(dataType){
			case ATTRIBUTEDATATYPE_INT_DATE:
				av = new AttributeValueDate((Date)null);
				break;
			case ATTRIBUTEDATATYPE_INT_STRING:
				av = new AttributeValueString((String)null);
				break;
			// LONGTEXT uses the same string holder as STRING.
			case ATTRIBUTEDATATYPE_INT_LONGTEXT:
				av = new AttributeValueString((String)null);
				break;
			case ATTRIBUTEDATATYPE_INT_DOUBLE:
				av = new AttributeValueDouble((java.lang.Double)null);
				break;
			case ATTRIBUTEDATATYPE_INT_INTEGER:
				av = new AttributeValueInteger((java.lang.Integer)null);
				break;
			case ATTRIBUTEDATATYPE_INT_BOOLEAN:
				av = new AttributeValueBoolean((java.lang.Boolean)null);
				break;
			case ATTRIBUTEDATATYPE_INT_DIRECTORYOBJECT:
				av = new AttributeValueDirectoryObjectClientBean((DirectoryObjectClientBean)null);
				break;
			case ATTRIBUTEDATATYPE_INT_LONG:
				av = new AttributeValueLong((java.lang.Long)null);
				break;
			case ATTRIBUTEDATATYPE_INT_DATABASEOBJECT:
				av = new AttributeValueDataBaseObjectClientBean((DataBaseObjectClientBean)null);
				break;
			case ATTRIBUTEDATATYPE_INT_INTERNALOBJECT:
				av = new AttributeValueInternalObjectClientBean((InternalObjectClientBean)null);
				break;
			case ATTRIBUTEDATATYPE_INT_GLOBALOBJECT:
				av = new AttributeValueGlobalObjectClientBean((GlobalObjectClientBean)null);
				break;
			// OBJECTREFERENCE builds nothing, so av stays null and the method returns null for
			// this type.
			case ATTRIBUTEDATATYPE_INT_OBJECTREFERENCE:
				break;
			case ATTRIBUTEDATATYPE_INT_DATE_ARRAY:
				av = new AttributeValueDateArray((Date[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_STRING_ARRAY:
				av = new AttributeValueStringArray((String[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_DOUBLE_ARRAY:
				av = new AttributeValueDoubleArray((java.lang.Double[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_INTEGER_ARRAY:
				av = new AttributeValueIntegerArray((java.lang.Integer[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_BOOLEAN_ARRAY:
				av = new AttributeValueBooleanArray((java.lang.Boolean[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_DIRECTORYOBJECT_ARRAY:
				av = new AttributeValueDirectoryObjectClientBeanArray((DirectoryObjectClientBean[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_LONG_ARRAY:
				av = new AttributeValueLongArray((java.lang.Long[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_DATABASEOBJECT_ARRAY:
				av = new AttributeValueDataBaseObjectClientBeanArray((DataBaseObjectClientBean[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_INTERNALOBJECT_ARRAY:
				av = new AttributeValueInternalObjectClientBeanArray((InternalObjectClientBean[])null);
				break;
			case ATTRIBUTEDATATYPE_INT_GLOBALOBJECT_ARRAY:
				av = new AttributeValueGlobalObjectClientBeanArray((GlobalObjectClientBean[])null);
				break;
			// Reached only with code 0, because codes 1 to 22 all have cases. The outcome is left
			// to ExceptionUtils.handleException, and if that returns, the method returns null.
			default:
				ExceptionUtils.handleException("DataType " + dataType + " no ValueDefault define", "valdator.roi.remote.exception.NoAttributeValue", ExceptionUtils.NOATTRIBUTEVALUE_CODE);
		}

		return av;
	}

	public SuperObjectClientBean clone(SessionController sessionController){
		// Passes a new empty instance to the superclass clone, which fills it and returns it.
		return super.clone(new AttributeObjectClientBean(), sessionController);
	}

}
