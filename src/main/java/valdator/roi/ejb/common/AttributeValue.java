/*
 * Wraps one typed attribute value behind a single abstract type: a scalar, an object reference
 * held as a Long id, or an array. Static factories build it from a Java value or from a data-type
 * name plus text, and typed getters and XML fragment builders read it back out. Scalar getters
 * cast attributeValue directly. Array getters treat attributeValue as an element count and, on
 * first use, fetch the elements through the session controller's remote system session, caching
 * them in attributeObjectArray. equals and toString branch on the data-type code or name the
 * instance reports, and they reach array contents through those same caching getters.
 */
package valdator.roi.ejb.common;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serializable with no transient fields, so a filled array cache is serialized along with the
 * value. The base reports UNKNOWN and code 0, so equals and toString only reach a typed branch for
 * an instance that reports a specific type.
 */
public abstract class AttributeValue  implements Serializable{
    /**
     * Holds the scalar itself for plain types and a Long id for object-reference types, as the
     * bean getters cast it. For array types it holds an Integer element count; the array getters
     * fetch nothing when that count is null or not above zero.
     */
    protected Object attributeValue = null;
    /**
     * Filled by the first array-getter call and returned as-is afterwards. For the four
     * object-bean array types it holds the Long id array rather than the beans, so the beans are
     * looked up again on every call.
     */
    protected Object attributeObjectArray = null; // works as cache: only valid for Array datatypes
    protected Long attributeID = null;
    protected Long objectID = null;

    // toString Values
    protected static final String TOSTRING_DATEFORMAT = "yyyyMMddHHmmss z";

    // useXML Values
    protected static final String DATEXML_FORMAT = "yyyyMMddHHmmss";
    /**
     * The date-only and time-only patterns, joined date first, spell out the same digits as the
     * full DATEXML_FORMAT.
     */
    protected static final String DATEXMLDATE_FORMAT = "yyyyMMdd";
    protected static final String DATEXMLTIME_FORMAT = "HHmmss";
    /**
     * Fifteen zero-padded integer digits and ten fraction digits. With DECIMALXML_SEPARATOR,
     * setDoubleValue turns 12.5 into 000000000000012.5000000000.
     */
    public static final String DOUBLEXML_FORMAT = "000000000000000.0000000000";
    /**
     * Ten zero-padded digits, which is enough for Integer.MAX_VALUE 2147483647 without the output
     * growing; 42 renders as 0000000042.
     */
    public static final String INTEGERXML_FORMAT = "0000000000";
    /**
     * Fixed so formatted doubles do not take the decimal separator from the default locale's
     * DecimalFormatSymbols.
     */
    public static final char DECIMALXML_SEPARATOR = '.';

    // Values
    public static final int MAX_INT = Integer.MAX_VALUE;
    /**
     * Together with MAX_INT this declares an integer range of 0 through Integer.MAX_VALUE, so
     * negative numbers fall outside it.
     */
    public static final int MIN_INT = 0;

/**
 * Fifteen nines, the largest whole number the fifteen integer digits of DOUBLEXML_FORMAT can show
 * before the integer part grows wider.
 */
public static final double MAX_DOUBLE = 999999999999999d; // 15 * 9
public static final double MIN_DOUBLE = 0;

    /**
     * Each typed overload maps one Java type to one concrete subclass. The primitive and boxed
     * forms of a type share a subclass, so int 5 and Integer 5 produce the same kind of value.
     */
    public static final AttributeValue newAttributeValueObject(double attributeValue) throws Exception {
        return (new AttributeValueDouble(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(int attributeValue) throws Exception {
        return (new AttributeValueInteger(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(long attributeValue) throws Exception {
        return (new AttributeValueLong(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(boolean attributeValue) throws Exception {
        return (new AttributeValueBoolean(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Boolean attributeValue) throws Exception {
        return (new AttributeValueBoolean(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Double attributeValue) throws Exception {
        return (new AttributeValueDouble(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Integer attributeValue) throws Exception {
        return (new AttributeValueInteger(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Long attributeValue) throws Exception {
        return (new AttributeValueLong(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(String attributeValue) throws Exception {
        return (new AttributeValueString(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(java.util.Date attributeValue) throws Exception {
        return (new AttributeValueDate(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(DirectoryObjectClientBean attributeValue) throws Exception {
        return (new AttributeValueDirectoryObjectClientBean(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(GlobalObjectClientBean attributeValue) throws Exception {
        return (new AttributeValueGlobalObjectClientBean(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(DataBaseObjectClientBean attributeValue) throws Exception {
        return (new AttributeValueDataBaseObjectClientBean(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(InternalObjectClientBean attributeValue) throws Exception {
        return (new AttributeValueInternalObjectClientBean(attributeValue));
    }

    /**
     * Array overloads follow the same rule: a primitive array and a boxed array of the same type,
     * such as double[] and Double[], both become AttributeValueDoubleArray.
     */
    public static final AttributeValue newAttributeValueObject(double[] attributeValue) throws Exception {
        return (new AttributeValueDoubleArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(int[] attributeValue) throws Exception {
        return (new AttributeValueIntegerArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(long[] attributeValue) throws Exception {
        return (new AttributeValueLongArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(boolean[] attributeValue) throws Exception {
        return (new AttributeValueBooleanArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Boolean[] attributeValue) throws Exception {
        return (new AttributeValueBooleanArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Double[] attributeValue) throws Exception {
        return (new AttributeValueDoubleArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Integer[] attributeValue) throws Exception {
        return (new AttributeValueIntegerArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(Long[] attributeValue) throws Exception {
        return (new AttributeValueLongArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(String[] attributeValue) throws Exception {
        return (new AttributeValueStringArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(java.util.Date[] attributeValue) throws Exception {
        return (new AttributeValueDateArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(DirectoryObjectClientBean[] attributeValue) throws Exception {
        return (new AttributeValueDirectoryObjectClientBeanArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(GlobalObjectClientBean[] attributeValue) throws Exception {
        return (new AttributeValueGlobalObjectClientBeanArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(DataBaseObjectClientBean[] attributeValue) throws Exception {
        return (new AttributeValueDataBaseObjectClientBeanArray(attributeValue));
    }

    public static final AttributeValue newAttributeValueObject(InternalObjectClientBean[] attributeValue) throws Exception {
        return (new AttributeValueInternalObjectClientBeanArray(attributeValue));
    }

    /**
     * Dispatches on the runtime class of the argument. Anything not listed, including null, Short,
     * Float, Character or a collection, matches no branch and returns null instead of throwing. A
     * String is wrapped as it is and never parsed.
     */
    public static final AttributeValue newAttributeValueObject(Object object) throws Exception {
        AttributeValue av=null;
        if (object instanceof Integer) {
            av=new AttributeValueInteger( (Integer)object);
        }
        else if (object instanceof Long) {
            av=new AttributeValueLong( (Long)object);
        }
        else if (object instanceof String) {
            av=new AttributeValueString( (String)object);
        }
        else if (object instanceof Boolean) {
            av=new AttributeValueBoolean( (Boolean)object);
        }
        else if (object instanceof Double) {
            av=new AttributeValueDouble( (Double)object);
        }
        else if (object instanceof DirectoryObjectClientBean) {
            av = new AttributeValueDirectoryObjectClientBean( (DirectoryObjectClientBean)object);
        }
        else if (object instanceof GlobalObjectClientBean) {
            av = new AttributeValueGlobalObjectClientBean( (GlobalObjectClientBean)object);
        }
        else if (object instanceof DataBaseObjectClientBean) {
            av = new AttributeValueDataBaseObjectClientBean( (DataBaseObjectClientBean)object);
        }
        else if (object instanceof InternalObjectClientBean) {
            av = new AttributeValueInternalObjectClientBean( (InternalObjectClientBean)object);
        }
        else if (object instanceof java.util.Date) {
            // instanceof also matches subclasses of java.util.Date, such as java.sql.Timestamp,
            // and those become plain date values.
            av=new AttributeValueDate( (java.util.Date)object);
        }
        else if (object instanceof boolean[]) {
            // A boxed array never matches a primitive-array test and the reverse, so each element
            // kind needs both checks.
            av=new AttributeValueBooleanArray( (boolean[])object);
        }
        else if (object instanceof Boolean[]) {
            av=new AttributeValueBooleanArray( (Boolean[])object);
        }
        else if (object instanceof int[]) {
            av=new AttributeValueIntegerArray( (int[])object);
        }
        else if (object instanceof Integer[]) {
            av=new AttributeValueIntegerArray( (Integer[])object);
        }
        else if (object instanceof long[]) {
            av=new AttributeValueLongArray( (long[])object);
        }
        else if (object instanceof Long[]) {
            av=new AttributeValueLongArray( (Long[])object);
        }
        else if (object instanceof double[]) {
            av=new AttributeValueDoubleArray( (double[])object);
        }
        else if (object instanceof Double[]) {
            av=new AttributeValueDoubleArray( (Double[])object);
        }
        else if (object instanceof Date[]) {
            av=new AttributeValueDateArray( (Date[])object);
        }
        else if (object instanceof java.lang.String[]) {
            av=new AttributeValueStringArray( (String[])object);
        }
        else if (object instanceof DirectoryObjectClientBean[]) {
            av = new AttributeValueDirectoryObjectClientBeanArray( (DirectoryObjectClientBean[])object);
        }
        else if (object instanceof GlobalObjectClientBean[]) {
            av = new AttributeValueGlobalObjectClientBeanArray( (GlobalObjectClientBean[])object);
        }
        else if (object instanceof DataBaseObjectClientBean[]) {
            av = new AttributeValueDataBaseObjectClientBeanArray( (DataBaseObjectClientBean[])object);
        }
        else if (object instanceof InternalObjectClientBean[]) {
            av = new AttributeValueInternalObjectClientBeanArray( (InternalObjectClientBean[])object);
        }
        return (av);
    }

    /**
     * Builds a value from text, matching the data-type name case-insensitively, so 'integer' and
     * 'INTEGER' take the same branch. Parse failures come out as the exceptions of the boxed
     * constructors or of SimpleDateFormat, e.g. NumberFormatException for INTEGER with 'abc'.
     * Array type names match none of the branches and reach the unsupported-type branch.
     */
    public static final AttributeValue newAttributeValueObject(SessionController sessionController,String attrName,String dataType, String format,String value) throws Exception {
        AttributeValue av = null;
        if (dataType == null) {
            // If handleException returns rather than throwing, av stays null and the method
            // returns null.
            ExceptionUtils.handleException("DataType is not set.","valdator.roi.remote.exception.NoDataType", ExceptionUtils.NODATATYPE_CODE);
        }
        else if (dataType.equalsIgnoreCase("INTEGER")) {
            // Integer and Long parse decimal text only; a value outside the type's range, such as
            // 3000000000 for INTEGER, throws NumberFormatException.
            Integer convertedValue = new Integer(value);
            av = new AttributeValueInteger(convertedValue);
        }
        else if (dataType.equalsIgnoreCase("LONG")) {
            Long convertedValue = new Long(value);
            av = new AttributeValueLong(convertedValue);
        }
        else if (dataType.equalsIgnoreCase("STRING")) {
            av = new AttributeValueString(value);
        }
        else if (dataType.equalsIgnoreCase("BOOLEAN")) {
            // Boolean's string constructor yields true only for 'true' in any letter case. Text
            // such as 'yes' or '1', and null, all give false without an exception.
            Boolean convertedValue = new Boolean(value);
            av = new AttributeValueBoolean(convertedValue);
        }
        else if (dataType.equalsIgnoreCase("DOUBLE")) {
            Double convertedValue = new Double(value);
            av = new AttributeValueDouble(convertedValue);
        }
        else if (dataType.equalsIgnoreCase("DATE")) {
            // format is the pattern the text was written in, and a null format makes the
            // constructor throw. DateFormat.parse may stop before the end of the text, and the
            // default lenient parsing accepts out-of-range fields by rolling them over.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(value);
            av = new AttributeValueDate(date);
        }
        else if (dataType.equalsIgnoreCase("DIRECTORYOBJECT")) {
            // value must be a numeric id. A directory object is fetched through the global-object
            // lookup and then cast, so the id must name a directory bean or a ClassCastException
            // follows.
            DirectoryObjectClientBean convertedValue = (DirectoryObjectClientBean)sessionController.getGlobalObjectById(new Long(value));
            av = new AttributeValueDirectoryObjectClientBean(convertedValue);
        }
        else if (dataType.equalsIgnoreCase("GLOBALOBJECT")) {
            // All four object types parse value with the Long string constructor, so a non-numeric
            // id throws NumberFormatException before any lookup.
            GlobalObjectClientBean convertedValue = sessionController.getGlobalObjectById(new Long(value));
            av = new AttributeValueGlobalObjectClientBean(convertedValue);
        }
        else if (dataType.equalsIgnoreCase("DATABASEOBJECT")) {
            DataBaseObjectClientBean  convertedValue = sessionController.getDataBaseObjectById(new Long(value));
            av = new AttributeValueDataBaseObjectClientBean(convertedValue);
        }
        else if (dataType.equalsIgnoreCase("INTERNALOBJECT")) {
            InternalObjectClientBean  convertedValue = sessionController.getInternalObjectById(new Long(value));
            av = new AttributeValueInternalObjectClientBean(convertedValue);
        }
        else {
            ExceptionUtils.handleException("Unsupported DataType: " + dataType, "valdator.roi.remote.exception.AttributeNotDefined", ExceptionUtils.ATTRIBUTENOTDEFINED_CODE);
        }

        return (av);
    }

    /**
     * Scalar getters cast attributeValue to the requested type without checking the data type. For
     * example, getInteger on a string value throws ClassCastException. The primitive-returning
     * getters also throw NullPointerException when the value is null.
     */
    public String getString() {
        return ( (String) attributeValue);
    }

    public boolean getBoolean() {
        return ( (Boolean) attributeValue).booleanValue();
    }

    public double getDouble() {
        return ( (Double) attributeValue).doubleValue();
    }

    public long getLong() {
        return ( (Long) attributeValue).longValue();
    }

    public int getInteger() {
        return ( (Integer) attributeValue).intValue();
    }

    public java.util.Date getDate() {
        return ( (java.util.Date) attributeValue);
    }

    /**
     * Lazy fetch: on the first call with a positive count, the remote system session is asked for
     * the elements matching the table name, data type, value type, object id and attribute id this
     * AttributeValueArray reports. The result is cached, and later calls return the cache without
     * looking at the count again. A null or zero count fetches nothing and returns null. If the
     * instance is not an AttributeValueArray, or attributeValue is not an Integer, a
     * ClassCastException is thrown.
     */
    public Boolean[] getBooleanArrayObject(SessionController sessionController) throws Exception {
        Boolean[] bArr=null;

        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0)) {
                  attributeObjectArray = (Boolean[]) sessionController.
                                                    getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
                  bArr= (Boolean[]) attributeObjectArray;
            }
        }
        else
        {
            bArr= (Boolean[]) attributeObjectArray;
        }
        return (bArr);
    }

    /**
     * Unboxes into a new boolean[] on every call, so writes to the result never reach the cache. A
     * null from the fetch stays null, but a null element throws NullPointerException while
     * unboxing.
     */
    public boolean[] getBooleanArray(SessionController sessionController) throws Exception {
        boolean[] bArr=null;
        Boolean[] BArr= getBooleanArrayObject( sessionController);
        if (BArr!=null)
        {
            int sLen= BArr.length;
            bArr= new boolean[sLen];
            for (int i = 0; i < sLen; i++) {
                bArr[i]= BArr[i];
            }
        }
        return bArr;
    }

    /**
     * Same fetch-and-cache path as the boolean version. If the cache already holds an array of
     * another element type, the Integer[] cast throws.
     */
    public Integer[] getIntegerArrayObject(SessionController sessionController) throws Exception {
        Integer[] iArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0)) {
                  attributeObjectArray = (Integer[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
                iArr = (Integer[]) attributeObjectArray;
            }
        }
        else {
                iArr = (Integer[]) attributeObjectArray;
        }
        return (iArr);
    }

    /**
     * Unboxes into a fresh int[]; a null element throws NullPointerException, and a null array is
     * passed through as null.
     */
    public int[] getIntegerArray(SessionController sessionController) throws Exception {
        int[] iArr=null;
        Integer[] IArr= getIntegerArrayObject( sessionController);
        if (IArr!=null)
        {
            int sLen= IArr.length;
            iArr= new int[sLen];
            for (int i = 0; i < sLen; i++) {
                iArr[i]= IArr[i];
            }
        }
        return iArr;
    }

    /**
     * Same lazy fetch as the other element types, here casting the cache to Long[]. getLongArray
     * and the long-array branch of equals build on it.
     */
    public Long[] getLongArrayObject(SessionController sessionController) throws Exception {
        Long[] lArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0)) {
                  attributeObjectArray = (Long[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
                lArr = (Long[]) attributeObjectArray;
            }
        }
        else {
                lArr = (Long[]) attributeObjectArray;
        }
        return (lArr);
    }

    /**
     * Unboxes into a fresh long[]. The equals branch for long arrays boxes this result back into
     * Long objects for comparison.
     */
    public long[] getLongArray(SessionController sessionController) throws Exception {
        long[] lArr=null;
        Long[] LArr= getLongArrayObject( sessionController);
        if (LArr!=null)
        {
            int sLen= LArr.length;
            lArr= new long[sLen];
            for (int i = 0; i < sLen; i++) {
                lArr[i]= LArr[i];
            }
        }
        return lArr;
    }

    /**
     * Lazy fetch for Double elements; the cached array is shared by getDoubleArray, equals and
     * toString.
     */
    public Double[] getDoubleArrayObject(SessionController sessionController) throws Exception {
        Double[] dArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0)) {
                  attributeObjectArray = (Double[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
                dArr = (Double[]) attributeObjectArray;
            }
        }
        else {
                dArr = (Double[]) attributeObjectArray;
        }
        return (dArr);
    }

    /**
     * Unboxes into a fresh double[]; a null element throws NullPointerException during unboxing.
     */
    public double[] getDoubleArray(SessionController sessionController) throws Exception {
        double[] dArr=null;
        Double[] DArr= getDoubleArrayObject( sessionController);
        if (DArr!=null)
        {
            int sLen= DArr.length;
            dArr= new double[sLen];
            for (int i = 0; i < sLen; i++) {
                dArr[i]= DArr[i];
            }
        }
        return dArr;
    }

    /**
     * Lazy fetch for Date elements. getDateArrayObjectToDB and the date-array branches of equals
     * and toString all read this cache.
     */
    public java.util.Date[] getDateArrayObject(SessionController sessionController) throws Exception {
        java.util.Date[] dArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0)) {
                  attributeObjectArray = (java.util.Date[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
                dArr = (java.util.Date[]) attributeObjectArray;
            }
        }
        else {
                dArr = (java.util.Date[]) attributeObjectArray;
        }
        return (dArr);
    }

    /**
     * Lazy fetch for String elements. Null elements are kept and later rendered as empty items by
     * toString.
     */
    public String[] getStringArrayObject(SessionController sessionController) throws Exception {
        String[] sArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0)) {
                  attributeObjectArray = (String[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
                sArr = (String[]) attributeObjectArray;
            }
        }
        else {
                sArr = (String[]) attributeObjectArray;
        }
        return (sArr);
    }

    /**
     * Fetches and caches the Long id array the same way as the other array getters, then resolves
     * every id with getGlobalObjectById into a new bean array. Only the ids are cached, so each
     * call repeats all the lookups. An id array of length zero gives null rather than an empty
     * bean array.
     */
    public GlobalObjectClientBean[] getGlobalObjectClientBeanArray(SessionController sessionController) throws Exception {
        GlobalObjectClientBean[] oArr=null;
        // first, load the ID array
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
            {
                  attributeObjectArray = (Long[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
            }
        }

        // second, convert the IDs to an array of Objects
        if (attributeObjectArray != null)
        {
            Long[]  lArr = (Long[])attributeObjectArray;
            int len= lArr.length;
            if (len>0) {
                oArr=new GlobalObjectClientBean[len];
                for (int i = 0; i < len; i++) {
                    oArr[i] = sessionController.getGlobalObjectById(lArr[i]);
                }
            }
        }
        return (oArr);
    }

    /**
     * Returns only the cached ids. If the cache is empty and the count is positive, it calls
     * getGlobalObjectClientBeanArray only to fill the cache. That call also resolves every id into
     * a bean, and the beans are discarded here. equals and toString reach the ids through this
     * path.
     */
    public Long[] getGlobalObjectClientBeanIDArray(SessionController sessionController) throws Exception {
        Long[]  lArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
            {
                  // loads the IDs into attributeObjectArray
                  getGlobalObjectClientBeanArray(sessionController);
            }
        }
        if (attributeObjectArray != null)
        {
              lArr=(Long[])attributeObjectArray;
        }
        return lArr;
    }

    /**
     * Same two steps as the global-object version, resolving each id with getDataBaseObjectById
     * instead.
     */
    public DataBaseObjectClientBean[] getDataBaseObjectClientBeanArray(SessionController sessionController) throws Exception {
        DataBaseObjectClientBean[] oArr=null;
        // first, load the ID array
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
            {
                  attributeObjectArray = (Long[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
            }
        }

        // second, convert the IDs to an array of Objects
        if (attributeObjectArray != null)
        {
            Long[]  lArr = (Long[])attributeObjectArray;
            int len= lArr.length;
            if (len>0) {
                oArr=new DataBaseObjectClientBean[len];
                for (int i = 0; i < len; i++) {
                    oArr[i] = sessionController.getDataBaseObjectById(lArr[i]);
                }
            }
        }
        return (oArr);
    }

    /**
     * Fills the id cache through getDataBaseObjectClientBeanArray, which also performs one
     * database-object lookup per id, and then returns only the ids.
     */
    public Long[] getDataBaseObjectClientBeanIDArray(SessionController sessionController) throws Exception {
        Long[]  lArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
            {
                  // loads the IDs into attributeObjectArray
                  getDataBaseObjectClientBeanArray(sessionController);
            }
        }
        if (attributeObjectArray != null)
        {
              lArr=(Long[])attributeObjectArray;
        }
        return lArr;
    }

    /**
     * Same two steps, resolving each id with getInternalObjectById; a fetched id array of length
     * zero returns null.
     */
    public InternalObjectClientBean[] getInternalObjectClientBeanArray(SessionController sessionController) throws Exception {
          InternalObjectClientBean[] oArr=null;
          // first, load the ID array
          if (attributeObjectArray == null) {
              if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
              {
                    attributeObjectArray = (Long[]) sessionController.
                                                     getSystemSessionRemote().getAttributeArray(sessionController,
                        ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                        ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                        ( (AttributeValueArray) this).getAttributeId());
              }
          }

          // second, convert the IDs to an array of Objects
          if (attributeObjectArray != null)
          {
              Long[]  lArr = (Long[])attributeObjectArray;
              int len= lArr.length;
              if (len>0) {
                  oArr=new InternalObjectClientBean[len];
                  for (int i = 0; i < len; i++) {
                      oArr[i] = sessionController.getInternalObjectById(lArr[i]);
                  }
              }
          }
          return (oArr);
      }

      /**
       * Fills the id cache through the internal-object bean getter, paying one lookup per id, and
       * then returns the cached ids.
       */
      public Long[] getInternalObjectClientBeanIDArray(SessionController sessionController) throws Exception {
          Long[]  lArr=null;
          if (attributeObjectArray == null) {
              if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
              {
                    // loads the IDs into attributeObjectArray
                    getInternalObjectClientBeanArray(sessionController);
              }
          }
          if (attributeObjectArray != null)
          {
                lArr=(Long[])attributeObjectArray;
          }
          return lArr;
      }
      /**
       * Same two steps as the other bean arrays, but the ids are resolved through the
       * global-object lookup.
       */
      public DirectoryObjectClientBean[] getDirectoryObjectClientBeanArray(SessionController sessionController) throws Exception {
        DirectoryObjectClientBean[] oArr=null;
        // first, load the ID array
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
            {
                  attributeObjectArray = (Long[]) sessionController.
                                                   getSystemSessionRemote().getAttributeArray(sessionController,
                      ( (AttributeValueArray) this).getTableName(), ( (AttributeValueArray) this).getDataType(),
                      ( (AttributeValueArray) this).getValueType(), ( (AttributeValueArray) this).getObjectId(),
                      ( (AttributeValueArray) this).getAttributeId());
            }
        }

        // second, convert the IDs to an array of Objects
        if (attributeObjectArray != null)
        {
              Long[]  lArr = (Long[])attributeObjectArray;
              int len= lArr.length;
              if (len>0) {
                  oArr=new DirectoryObjectClientBean[len];
                  for (int i = 0; i < len; i++) {
                      // Every id must name a directory bean; otherwise the cast throws and the
                      // whole call fails.
                      oArr[i] = (DirectoryObjectClientBean) sessionController.getGlobalObjectById(lArr[i]);
                  }
              }
          }
          return (oArr);
      }

      /**
       * Fills the id cache through getDirectoryObjectClientBeanArray when needed, then returns the
       * cached Long ids.
       */
      public Long[] getDirectoryObjectClientBeanIDArray(SessionController sessionController) throws Exception {
        Long[]  lArr=null;
        if (attributeObjectArray == null) {
            if ( (attributeValue != null) && (((Integer) attributeValue).intValue() > 0))
            {
                  // loads the IDs into attributeObjectArray
                  getDirectoryObjectClientBeanArray(sessionController);
            }
        }
        if (attributeObjectArray != null)
        {
              lArr=(Long[])attributeObjectArray;
        }
        return lArr;
    }

    /**
     * Resolves the Long id in attributeValue through the session controller. Null, zero and
     * negative ids return null without a lookup; an id of 0 gives null, while 17 calls
     * getGlobalObjectById with 17.
     */
    public GlobalObjectClientBean getGlobalObjectClientBean(SessionController sessionController) throws Exception {
        GlobalObjectClientBean gocb=null;
        Long l = (Long) attributeValue;
        if ( (l != null) && (l > 0)) {
            gocb = sessionController.getGlobalObjectById( (Long) attributeValue);
        }
        return (gocb);
    }

    /**
     * Uses the global-object lookup and casts the result, so the id must name a directory bean.
     */
    public DirectoryObjectClientBean getDirectoryObjectClientBean(SessionController sessionController) throws Exception {
        DirectoryObjectClientBean gocb=null;
        Long l = (Long) attributeValue;
        if ( (l != null) && (l > 0)) {
            gocb = (DirectoryObjectClientBean) sessionController.getGlobalObjectById( (Long) attributeValue);
        }
        return (gocb);
    }

    /**
     * Same rule as the other bean getters: a lookup runs only for a positive id, otherwise the
     * result is null.
     */
    public InternalObjectClientBean getInternalObjectClientBean(SessionController sessionController) throws Exception {
        InternalObjectClientBean iocb=null;
        Long l = (Long) attributeValue;
        if ( (l != null) && (l > 0)) {
            iocb = sessionController.getInternalObjectById( (Long) attributeValue);
        }
        return (iocb);
    }

    /**
     * A non-Long attributeValue throws ClassCastException on the first line, before the id check.
     */
    public DataBaseObjectClientBean getDataBaseObjectClientBean(SessionController sessionController) throws Exception {
        DataBaseObjectClientBean docb=null;
        Long l = (Long) attributeValue;
        if ((l != null) && (l > 0)) {
            docb = sessionController.getDataBaseObjectById((Long) attributeValue);
        }
        return (docb);
    }

    /**
     * Base name used by toString to choose a branch. An instance that keeps UNKNOWN gets the
     * unsupported-type message on System.err and a null result.
     */
    public String getDataType() {
        return ("UNKNOWN");
    }

    /**
     * Base code 0 matches no case in equals, so two non-null base values end in the default
     * branch.
     */
    public int getDataTypeInt() {
        return (0);
    }

    /**
     * Code used for comparison. It defaults to getDataTypeInt, and checkDataType requires both
     * sides to report the same code before any value is looked at.
     */
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    /**
     * Returns attributeValue when it is set, otherwise the cached array. For array types
     * attributeValue is the count, so the cache is returned only while the count is null.
     */
    public Object getObject() {
        return (attributeValue == null ? attributeObjectArray : attributeValue);
    }

    /**
     * Epoch milliseconds of the stored date from Date.getTime; a null date throws
     * NullPointerException in getDateToDB.
     */
    public long getDateToDB() {
        Date d=getDate();
        return getDateToDB(d);
    }

    public long getDateToDB(Date d) {
        return d.getTime();
    }

     /**
      * Reuses or fetches the date array, then converts the element at pos. pos must lie between 0
      * and length-1, and a null array or element throws.
      */
     public long getDateArrayObjectToDB(SessionController sessionController,int pos) throws Exception {
        Date [] dArr= getDateArrayObject(sessionController);
        return (getDateToDB(dArr[pos]));
    }


    public Object getAttributeValue() {
        return (attributeValue);
    }


    /**
     * The base returns an empty string; the protected helpers below each build one fragment of
     * such a tag.
     */
    public String getXMLTag(SessionController sessionController, String attributeName,
                            boolean globalObjectOnly) throws Exception {
        return ("");
    }

    protected String setXMLStartTag(String attributeName) {
        // Leaves the tag open with a trailing space so attributes can follow. On a base instance,
        // attribute Price gives <Price DataType="UNKNOWN" followed by a space.
        return ("<" + attributeName + " DataType=\"" + this.getDataType() + "\" ");
    }

    protected String setXMLEndTag(String attributeName) {
        return ("</" + attributeName + ">");
    }

    protected String setXMLDateFormat() {
        // Reads a static constant through this, so every instance gets the same 14-digit pattern.
        return (setXMLDateFormat(this.DATEXML_FORMAT));
    }

    protected String setXMLDateFormat(String format) {
        // Pads the Format attribute with a space on each side, so fragments can be joined directly
        // without separators.
        return (" Format=\"" + format + "\" ");
    }

    protected String setXMLIntegerFormat() {
        return (setXMLIntegerFormat(this.INTEGERXML_FORMAT));
    }

    protected String setXMLIntegerFormat(String format) {
        return (" Format=\"" + format + "\" ");
    }

    protected String setXMLDoubleFormat() {
        // With the defaults this emits Format set to the 25-character pattern and DecimalSeparator
        // set to a dot.
        return (setXMLDoubleFormat(this.DOUBLEXML_FORMAT,this.DECIMALXML_SEPARATOR));
    }

    protected String setXMLDoubleFormat(String format,char decimalSeparator) {
        return (" Format=\"" + format + "\" DecimalSeparator=\"" + decimalSeparator +"\" ");
    }

    /**
     * Formats d with the given pattern in the default time zone and writes the pattern beside the
     * value as DateValueFormat, so the text carries its own parse pattern.
     */
    public String setDateValue(String format, java.util.Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return (" DateValueFormat=\"" + format + "\" DateValue=\"" + sdf.format(d)  + "\" ");
    }

    /**
     * Same shape as setDateValue, with TimeValueFormat and TimeValue as the attribute names.
     */
    protected String setTimeValue(String format, java.util.Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return (" TimeValueFormat=\"" + format + "\" TimeValue=\"" + sdf.format(d)  + "\" ");
    }

    /**
     * Builds a new DecimalFormat per call and replaces only the decimal separator in the
     * default-locale symbols. With DOUBLEXML_FORMAT and a dot, 12.5 gives
     * 000000000000012.5000000000. Digits past the tenth fraction place are rounded with
     * DecimalFormat's default HALF_EVEN mode. Values above MAX_DOUBLE widen the integer part
     * rather than failing.
     */
    public static String setDoubleValue(String format,char decimalSeparator, double d) {
        DecimalFormat decFormat = new DecimalFormat(format);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(decimalSeparator);
        decFormat.setDecimalFormatSymbols(dfs);
        return (decFormat.format(d));
    }

    /**
     * Pads to the pattern's minimum digit count using default-locale symbols. With
     * INTEGERXML_FORMAT, 42 gives 0000000042 and -42 gives -0000000042.
     */
    public static String setIntegerValue(String format, int i) {
        DecimalFormat decFormat = new DecimalFormat(format);
        return (decFormat.format(i)) ;
    }

    public boolean equals(SessionController sessionController, AttributeValue av) throws Exception
    {
        return (equals(sessionController,av,false));
    }

    /**
     * ignoreCase only affects codes 2, 3 and 14, the string comparisons. 'Abc' and 'abc' are
     * unequal under equals but equal here.
     */
    public boolean equalsIgnoreCase(SessionController sessionController, AttributeValue av) throws Exception
    {
        return (equals(sessionController,av,true));
    }

    /**
     * av must be non-null. This check runs outside the try block in equals, so a null av throws
     * NullPointerException to the caller instead of returning false.
     */
    private boolean checkDataType(AttributeValue av1,AttributeValue av2)
    {
        boolean b = false;
        if (av1.getDataTypeEquals() == av2.getDataTypeEquals())
        {
            b=true;
        }
        return (b);
    }

    /**
     * Returns false unless both values report the same comparison code. Two null attributeValues
     * are equal whatever the type, while null against non-null is unequal. Array branches may
     * fetch remotely on either side and fill both caches. Any exception in the try block, such as
     * a ClassCastException or a failed fetch, is swallowed and leaves the result false.
     */
    public boolean equals(SessionController sessionController, AttributeValue av,boolean ignoreCase) throws Exception
    {
        boolean isEquals = false;
        if (checkDataType(this,av))
        {
            try {
                // we need only these two objects
                Object oThis= getAttributeValue();
                Object oAv = av.getAttributeValue();
                // The both-null test runs before the switch, so even code 12 or an unknown code
                // returns true when neither side holds a value.
                if (oThis==null && oAv==null)
                {
                    isEquals=true;
                }
                if (oThis!=null && oAv!=null)
                {
                    // Switches on this instance's code, which checkDataType has already made equal
                    // to av's code.
                    switch (getDataTypeEquals())
                    {

                        case 1: // date
                        {
                            Date dThis=getDate();
                            Date dAv=av.getDate();
                            isEquals=equalsObject(dThis,dAv,ignoreCase);
                        }
                        break;
                        case 2: // string
                        {
                            String sThis= getString();
                            String sAv= av.getString();
                            isEquals=equalsObject(sThis,sAv,ignoreCase);
                        }
                        break;
                        case 3: // long text
                        {
                            String sThis= getString();
                            String sAv= av.getString();
                            isEquals=equalsObject(sThis,sAv,ignoreCase);
                        }
                        break;
                        // Unboxes and compares with ==, so NaN never equals NaN, while 0.0 equals
                        // -0.0.
                        case 4: // double
                        {
                            double dThis=getDouble();
                            double dAv=av.getDouble();
                            isEquals=equalsObject(dThis,dAv,ignoreCase);
                        }
                        break;
                        case 5: // integer
                        {
                            int iThis=getInteger();
                            int iAv=av.getInteger();
                            isEquals=equalsObject(iThis,iAv,ignoreCase);
                        }
                        break;
                        case 6: // boolean
                        {
                            boolean bThis=getBoolean();
                            boolean bAv=av.getBoolean();
                            isEquals=equalsObject(bThis,bAv,ignoreCase);
                        }
                        break;
                        // long and the object types, all stored as Long ids
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        {
                            // Both sides must hold Long objects; any other type makes the cast
                            // throw, and the catch turns that into false.
                            Long lThis=(Long)getAttributeValue();
                            Long lAv=(Long)av.getAttributeValue();
                            isEquals=equalsObject(lThis,lAv,ignoreCase);
                        }
                        break;
                        // Leaves isEquals false, so two object references that both hold values
                        // never compare equal.
                        case 12: // object reference: not compared
                        break;
                        // For array codes, attributeValue is the element count, so the non-null
                        // test above only checks that both counts exist. The elements come from
                        // the cache or a fresh fetch. Two zero counts give null arrays, which
                        // equalsObjectArray reports as unequal.
                        case 13: // date array
                        {
                            Date [] oArrThis=getDateArrayObject(sessionController);
                            Date [] oArrAv=av.getDateArrayObject(sessionController);
                            isEquals=equalsObjectArray(oArrThis,oArrAv,ignoreCase);
                        }
                        break;
                        case 14: // string array
                        {
                            String [] oArrThis=getStringArrayObject(sessionController);
                            String [] oArrAv=av.getStringArrayObject(sessionController);
                            isEquals=equalsObjectArray(oArrThis,oArrAv,ignoreCase);
                        }
                        break;
                        case 15: // double array
                        {
                            Double [] dArrThis=getDoubleArrayObject(sessionController);
                            Double [] dArrAv=av.getDoubleArrayObject(sessionController);
                            isEquals=equalsObjectArray(dArrThis,dArrAv,ignoreCase);
                        }
                        break;
                        case 16: // integer array
                        {
                            Integer [] iArrThis=this.getIntegerArrayObject(sessionController);
                            Integer [] iArrAv=av.getIntegerArrayObject(sessionController);
                            isEquals=equalsObjectArray(iArrThis,iArrAv,ignoreCase);
                        }
                        break;
                        case 17: // boolean array
                        {
                            Boolean [] BArrThis= getBooleanArrayObject(sessionController);
                            Boolean [] BArrAv=av.getBooleanArrayObject(sessionController);
                            isEquals=equalsObjectArray(BArrThis,BArrAv,ignoreCase);
                        }
                        break;
                        case 18: // directory object array
                        {
                            // The object-array branches compare id arrays rather than resolved
                            // beans. Two arrays naming the same ids in the same order are equal.
                            Long [] DArrThis= getDirectoryObjectClientBeanIDArray(sessionController);
                            Long [] DArrAv= av.getDirectoryObjectClientBeanIDArray(sessionController);
                            isEquals=equalsObjectArray(DArrThis,DArrAv,ignoreCase);
                        }
                        break;
                        case 19: // long array
                        {
                            // Goes through the primitive getter and boxes the result back so
                            // equalsObjectArray can take it. A null element in the fetched Long[]
                            // throws while unboxing, and the result becomes false.
                            long [] LAThis= getLongArray(sessionController);
                            long [] LAAv= av.getLongArray(sessionController);
                            isEquals=equalsObjectArray(longToLongArray(LAThis),longToLongArray(LAAv),ignoreCase);
                        }
                        break;
                        case 20: // database object array
                        {
                            Long [] DArrThis= getDataBaseObjectClientBeanIDArray(sessionController);
                            Long [] DArrAv= av.getDataBaseObjectClientBeanIDArray(sessionController);
                            isEquals=equalsObjectArray(DArrThis,DArrAv,ignoreCase);
                        }
                        break;
                        case 21: // internal object array
                        {
                            Long [] DArrThis= getInternalObjectClientBeanIDArray(sessionController);
                            Long [] DArrAv= av.getInternalObjectClientBeanIDArray(sessionController);
                            isEquals=equalsObjectArray(DArrThis,DArrAv,ignoreCase);
                        }
                        break;
                        case 22: // global object array
                        {
                            Long [] DArrThis= getGlobalObjectClientBeanIDArray(sessionController);
                            Long [] DArrAv= av.getGlobalObjectClientBeanIDArray(sessionController);
                            isEquals=equalsObjectArray(DArrThis,DArrAv,ignoreCase);
                        }
                        break;                           
                        default:
                            // Unknown codes log to System.err and leave the result false.
                            System.err.println("No equals define for DataType : " +getDataTypeEquals() + " ("+getDataType() + ")");
                            break;
                    }
                }
            }
            catch (Exception ex) {
                // do nothing=isEquals=false;
            }
        }
        return (isEquals);
    }
    
    /**
     * Boxes each element into a new Long. A null input gives null, which equalsObjectArray then
     * reports as unequal.
     */
    private Long [] longToLongArray(long [] lA)throws Exception
    {
        Long [] lArr=null;
        if (lA!=null)
        {
            int len=lA.length;
            lArr=new Long[len];
            for (int i=0; i < len; i++)
            {
                Long l= new Long(lA[i]);
                lArr[i]=l;
            }
        }
        return (lArr);
    }
    
    /**
     * ignoreCase is accepted here only so every overload has the same shape; only the String
     * overload reads it. Dates are compared by epoch milliseconds.
     */
    private boolean equalsObject(Date o1,Date o2,boolean ignoreCase) throws Exception
    {
        return (o1.getTime()==o2.getTime());
    }
    
    private boolean equalsObject(Long o1,Long o2,boolean ignoreCase) throws Exception
    {
        return (equalsObject(o1.longValue(),o2.longValue(),ignoreCase));
    }
    
    private boolean equalsObject(long o1,long o2,boolean ignoreCase) throws Exception
    {
        return (o1==o2);
    }
    
    private boolean equalsObject(int o1,int o2,boolean ignoreCase) throws Exception
    {
        return (o1==o2);
    }
    
    private boolean equalsObject(Integer o1,Integer o2,boolean ignoreCase) throws Exception
    {
        return (equalsObject(o1.intValue(),o2.intValue(),ignoreCase)) ;
    }
    /**
     * o1 must be non-null. Callers guarantee this by testing attributeValue or the array elements
     * for null first.
     */
    private boolean equalsObject(String o1,String o2,boolean ignoreCase) throws Exception
    {
        if (ignoreCase)
        {
            return (o1.equalsIgnoreCase(o2));
        }
        else
        {
            return (o1.equals(o2));
        }
    }
    
    private boolean equalsObject(Boolean o1,Boolean o2,boolean ignoreCase) throws Exception
    {
        return (equalsObject(o1.booleanValue(),o2.booleanValue(),ignoreCase));
    }

    private boolean equalsObject(boolean o1,boolean o2,boolean ignoreCase) throws Exception
    {
        return (o1==o2);
    }

    private boolean equalsObject(Double o1,Double o2,boolean ignoreCase) throws Exception
    {
        return (equalsObject(o1.doubleValue(),o2.doubleValue(),ignoreCase));
    }

    private boolean equalsObject(double o1,double o2,boolean ignoreCase) throws Exception
    {
        return (o1==o2);
    }

    /**
     * Compares array elements. It dispatches only when both elements share one of six boxed types.
     * A null element or a mismatched pair returns false, so an array holding null is never equal
     * to another, even with null at the same position.
     */
    private boolean equalsObject(Object o1,Object o2,boolean ignoreCase) throws Exception
    {
        if (o1!=null && o2!=null)
        {
            if (o1 instanceof Date && o2 instanceof Date)
            {
                return (equalsObject((Date)o1,(Date)o2,ignoreCase));
            }
            else if (o1 instanceof String && o2 instanceof String)
            {
                 return (equalsObject((String)o1,(String)o2,ignoreCase));
            }
            else if (o1 instanceof Integer && o2 instanceof Integer)
            {
                 return (equalsObject((Integer)o1,(Integer)o2,ignoreCase));
            }
            else if (o1 instanceof Double && o2 instanceof Double)
            {
                 return (equalsObject((Double)o1,(Double)o2,ignoreCase));
            }
            else if (o1 instanceof Long && o2 instanceof Long)
            {
                 return (equalsObject((Long)o1,(Long)o2,ignoreCase));
            }
            else if (o1 instanceof Boolean && o2 instanceof Boolean)
            {
                 return (equalsObject((Boolean)o1,(Boolean)o2,ignoreCase));
            }
        }
        return (false);
    }

    /**
     * Null on either side or different lengths give false. Otherwise elements are compared in
     * order, and the loop stops at the first mismatch. Two zero-length arrays are equal, because b
     * starts true and the loop never runs.
     */
    private boolean equalsObjectArray(Object [] o1,Object [] o2,boolean ignoreCase) throws Exception
    {
        boolean b=false;
        if (o1!=null && o2!=null)
        {
            int len1=o1.length;
            int len2=o2.length;
            if (len1==len2)
            {
                b=true;
                for (int i=0; i < len1 && b; i++)
                {
                    b= equalsObject(o1[i],o2[i],ignoreCase);
                }
            }
        }
        return (b);
    }

    /**
     * Renders the value as comma-separated, double-quoted items built by fillStringToBuffer, and
     * returns null when nothing was written. A string value ab gives "ab", and an integer array of
     * 1 and 2 gives "1","2". Exceptions are swallowed, so a failed fetch returns whatever the
     * buffer held by then, or null.
     */
    public String toString(SessionController sessionController)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            String dataType = getDataType();
            // Branches on the data-type name case-insensitively; array names carry an _ARRAY
            // suffix and are tested after the scalar names.
            if (dataType.equalsIgnoreCase("DATE"))
            {
                Date d = getDate();
                if (d!=null)
                {
                    SimpleDateFormat sbf=new SimpleDateFormat(TOSTRING_DATEFORMAT);
                    fillStringToBuffer(sbf.format(d), sb);
                }
            }
            else if(dataType.equalsIgnoreCase("LONGTEXT"))
            {
                String s=getString();
                if (s!=null)
                {
                    fillStringToBuffer(s, sb);
                }
            }
            else if(dataType.equalsIgnoreCase("STRING"))
            {
                String s=getString();
                if (s!=null)
                {
                    fillStringToBuffer(s, sb);
                }
            }
            else if (dataType.equalsIgnoreCase("DOUBLE")) {
                double d = getDouble();
                // Uses Java's default double text, so 1.5 gives 1.5, while 10000000.0 renders as
                // 1.0E7.
                fillStringToBuffer("" + d, sb);
            }
            else if (dataType.equalsIgnoreCase("INTEGER")) {
                int i = getInteger();
                fillStringToBuffer("" + i, sb);
            }
            else if (dataType.equalsIgnoreCase("BOOLEAN")) {
                boolean o = getBoolean();
                fillStringToBuffer((o?"true":"false"), sb);
            }
            else if (dataType.equalsIgnoreCase("DIRECTORYOBJECT")) {
                // Object types print the raw id. A null id becomes the text null through string
                // concatenation rather than an empty item.
                fillStringToBuffer("" + attributeValue, sb);
            }
            else if (dataType.equalsIgnoreCase("LONG")) {
                long o = getLong();
                fillStringToBuffer("" + o, sb);
            }
            else if (dataType.equalsIgnoreCase("DATABASEOBJECT")) {
                fillStringToBuffer("" + attributeValue, sb);
            }
            else if (dataType.equalsIgnoreCase("INTERNALOBJECT")) {
                fillStringToBuffer("" + attributeValue, sb);
            }
            else if (dataType.equalsIgnoreCase("GLOBALOBJECT")) {
                fillStringToBuffer("" + attributeValue, sb);
            }
            else if (dataType.equalsIgnoreCase("OBJECTREFERENCE")) {
                // object references are not printed
            }
            else if(dataType.equalsIgnoreCase("DATE_ARRAY"))
             {
                 Date[] o=getDateArrayObject(sessionController);
                 if (o!=null)
                 {
                     SimpleDateFormat sbf=new SimpleDateFormat(TOSTRING_DATEFORMAT);
                     int len=o.length;
                     for (int i=0; i < len; i++)
                     {
                         // Null elements become empty quoted items so positions are kept; a string
                         // array of a, null and b gives "a","","b".
                         fillStringToBuffer(o[i]==null ? "" : sbf.format(o[i]), sb);
                     }
                 }
             }

             else if(dataType.equalsIgnoreCase("STRING_ARRAY"))
             {
                 String[] o=getStringArrayObject(sessionController);
                 if (o!=null)
                 {
                     int len=o.length;
                     for (int i=0; i < len; i++)
                     {
                         fillStringToBuffer(o[i]==null ? "" : o[i], sb);
                     }
                 }
             }

             else if(dataType.equalsIgnoreCase("DOUBLE_ARRAY"))
             {
                 Double[] o=getDoubleArrayObject(sessionController);
                 if (o!=null)
                 {
                     int len=o.length;
                     for (int i=0; i < len; i++)
                     {
                         fillStringToBuffer(o[i]==null ? "" : ""+o[i].doubleValue(), sb);
                     }
                 }
             }

             else if(dataType.equalsIgnoreCase("INTEGER_ARRAY"))
             {
                 Integer[] o=getIntegerArrayObject(sessionController);
                 if (o!=null)
                 {
                     int len=o.length;
                     for (int i=0; i < len; i++)
                     {
                         fillStringToBuffer(o[i]==null ? "" : ""+o[i].intValue(), sb);
                     }
                 }
             }

             else if(dataType.equalsIgnoreCase("BOOLEAN_ARRAY"))
             {
                 Boolean[] o=getBooleanArrayObject(sessionController);
                 if (o!=null)
                 {
                     int len=o.length;
                     for (int i=0; i < len; i++)
                     {
                         fillStringToBuffer(o[i]==null ? "" : (o[i].booleanValue()?"true":"false"), sb);
                     }
                 }
             }

             else if(dataType.equalsIgnoreCase("DIRECTORYOBJECT_ARRAY"))
            {
                Long[] o=getDirectoryObjectClientBeanIDArray(sessionController);
                if (o!=null)
                {
                    int len=o.length;
                    for (int i=0; i < len; i++)
                    {
                        fillStringToBuffer(o[i]==null ? "" : ""+o[i].longValue(), sb);
                    }
                }
            }

            else if(dataType.equalsIgnoreCase("LONG_ARRAY"))
            {
                // Unlike the other array branches this uses the primitive getter, so a null
                // element throws and the catch returns the items written so far.
                long[] o=getLongArray(sessionController);
                if (o!=null)
                {
                    int len=o.length;
                    for (int i=0; i < len; i++)
                    {
                        fillStringToBuffer(""+o[i], sb);
                    }
                }
            }
            else if(dataType.equalsIgnoreCase("DATABASEOBJECT_ARRAY"))
           {
               Long[] o=getDataBaseObjectClientBeanIDArray(sessionController);
               if (o!=null)
               {
                   int len=o.length;
                   for (int i=0; i < len; i++)
                   {
                       fillStringToBuffer(o[i]==null ? "" : ""+o[i].longValue(), sb);
                   }
               }
           }
          else if(dataType.equalsIgnoreCase("INTERNALOBJECT_ARRAY"))
           {
               Long[] o=getInternalObjectClientBeanIDArray(sessionController);
               if (o!=null)
               {
                   int len=o.length;
                   for (int i=0; i < len; i++)
                   {
                       fillStringToBuffer(o[i]==null ? "" : ""+o[i].longValue(), sb);
                   }
               }
           }
          else if(dataType.equalsIgnoreCase("GLOBALOBJECT_ARRAY"))
           {
               Long[] o=getGlobalObjectClientBeanIDArray(sessionController);
               if (o!=null)
               {
                   int len=o.length;
                   for (int i=0; i < len; i++)
                   {
                      fillStringToBuffer(o[i]==null ? "" : ""+o[i].longValue(), sb);
                   }
               }
           }
          else {
                 // Unknown names log to System.err; with the buffer still empty, the method
                 // returns null.
                 System.err.println("No toString define for DataType : " +dataType);
             }
        }catch (Exception ex)
        {
            // do nothing
        }
        // A single empty string still writes two quote characters, so it returns a non-null result
        // that is distinct from a null value.
        return (sb.length()==0 ? null : sb.toString());
    }

    /**
     * Appends one item. The text goes through strReplace with a double quote and a
     * backslash-quote, a comma separates it from earlier items, and the item is wrapped in double
     * quotes. A null string writes an empty item.
     */
    private void fillStringToBuffer(String s, StringBuffer buffer)
    {
        if( s != null )
        {
            StringUtils su = new StringUtils();
            s = su.strReplace(  s , "\"" , "\\\"" );
        }
        if(buffer.length() > 0)
        {
            buffer.append(",");
        }
        buffer.append("\"");
        buffer.append(s == null ? "" : s);
        buffer.append("\"");
    }
}
