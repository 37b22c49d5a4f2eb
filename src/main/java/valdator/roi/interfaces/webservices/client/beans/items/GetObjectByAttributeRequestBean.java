/*
 * Describes a search for objects by the value of one attribute: its name, the value as a string
 * with an optional format, the object class, an operator and a case flag. An integer data-type
 * code tells how the value string is to be read, and the DATATYPE_ constants list those codes. A
 * value that is itself an object can be given as an ObjectLookupBean instead. The bean only stores
 * these settings and does no validation.
 */
package valdator.roi.interfaces.webservices.client.beans.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetObjectByAttributeRequestBean extends BaseItemsRequestBean
{
	private String attributeName = null;
	private String attributeValue = null;
	private String attributeValueFormat = null;
	private String objectClassName = null;
	private String operator = null;
	/**
	 * Starts false and stays so unless setIgnoreCase(true) is called.
	 */
	private boolean ignoreCase = false;
	/**
	 * -1 matches none of the DATATYPE_ codes 0 to 6, so an unset type can be told apart from
	 * DATATYPE_STRING, which is 0.
	 */
	private int attributeValueDataType = -1;
	/**
	 * An object lookup used as the search value, kept apart from the string attributeValue; it
	 * stays null unless set.
	 */
	private ObjectLookupBean attributeValueObjectLookupBean = null;
	
	/**
	 * The codes run from 0 to 6 without gaps and are meant for setAttributeValueDataType. That
	 * setter stores any int it is given without checking it against this set.
	 */
	public static final int DATATYPE_STRING       = 0;
	public static final int DATATYPE_INTEGER      = 1;
	public static final int DATATYPE_LONG         = 2;
	public static final int DATATYPE_BOOLEAN      = 3;
	public static final int DATATYPE_GLOBALOBJECT = 4;
	public static final int DATATYPE_DATE         = 5;
	public static final int DATATYPE_DOUBLE       = 6;
	
	public GetObjectByAttributeRequestBean()
	{
	}

	public String getAttributeName()
	{
		return attributeName;
	}

	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}

	public String getAttributeValue()
	{
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue)
	{
		this.attributeValue = attributeValue;
	}

	public String getObjectClassName()
	{
		return objectClassName;
	}

	public void setObjectClassName(String objectClassName)
	{
		this.objectClassName = objectClassName;
	}

	public String getOperator()
	{
		return operator;
	}

	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public boolean getIgnoreCase()
	{
		return this.ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
	}

	public int getAttributeValueDataType() {
		return attributeValueDataType;
	}

	public void setAttributeValueDataType(int attributeValueDataType) {
		this.attributeValueDataType = attributeValueDataType;
	}

	public String getAttributeValueFormat() {
		return attributeValueFormat;
	}

	public void setAttributeValueFormat(String attributeValueFormat) {
		this.attributeValueFormat = attributeValueFormat;
	}

	/**
	 * @param attributeValueObjectLookupBean the attributeValueObjectLookupBean to set
	 */
	public void setAttributeValueObjectLookupBean(ObjectLookupBean attributeValueObjectLookupBean)
	{
		this.attributeValueObjectLookupBean = attributeValueObjectLookupBean;
	} 

	/**
	 * Returns the attributeValueObjectLookupBean
	 * @return the ObjectLookupBean of the searched attribute. 
	 */
	public ObjectLookupBean getAttributeValueObjectLookupBean()
	{
		return this.attributeValueObjectLookupBean;
	} 


}
