package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Class AttributeObjectClientBeanDefinition
 *
 */
public class AttributeObjectClientBeanDefinition extends DataBaseObjectClientBeanDefinition implements Serializable {

	/*
	 * Constructor
	 */
	/**
	 * @param sessionController
	 * @exception Exception thrown in case of an exception
	 */

	public AttributeObjectClientBeanDefinition(SessionController sessionController) throws Exception {
		super(sessionController, AttributeObjectClientBean.CLASS_NAME);
	}

	/**
	 * @param sessionController
	 * @param className
	 * @exception Exception thrown in case of an exception
	 */

	public AttributeObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
		super(sessionController, className);
	}


	/*
	 * setter
	 */

	/**
	 * setClassObject
	 *
	 * @param value
	 * @exception Exception thrown in case of an exception
	 */
	public void setClassObject(ClassObjectClientBean value) throws Exception {
		setAttribute(AttributeObjectClientBean.CLASS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
	}

	/**
	 * setDataBaseObjectName
	 *
	 * @param name
	 * @exception Exception thrown in case of an exception
	 */
	public void setDataBaseObjectName(String name) throws Exception {
		setAttribute(AttributeObjectClientBean.DATABASEOBJECTNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(name));
	}

	/**
	 * setDataType
	 *
	 * @param value
	 * @exception Exception thrown in case of an exception
	 */
	public void setDataType(String value) throws Exception {
		setAttribute(AttributeObjectClientBean.DATATYPE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
	}

	/**
	 * setDataLength
	 *
	 * @param value
	 * @exception Exception thrown in case of an exception
	 */
	public void setDataLength(int value) throws Exception {
		setAttribute(AttributeObjectClientBean.DATALENGTH_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Integer(value)));
	}

	/**
	 * Each flag is stored as a boxed Boolean under the attribute name the bean's getter reads.
	 */
	public void setIsUnique(boolean value) throws Exception {
		setAttribute(AttributeObjectClientBean.ISUNIQUE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new java.lang.Boolean(value)));
	}

	public void setRequired(boolean value) throws Exception {
		setAttribute(AttributeObjectClientBean.REQUIRED_ATTRIBUTE, AttributeValue.newAttributeValueObject(new java.lang.Boolean(value)));
	}

	public void setIndexed(boolean value) throws Exception {
		setAttribute(AttributeObjectClientBean.INDEXED_ATTRIBUTE, AttributeValue.newAttributeValueObject(new java.lang.Boolean(value)));
	}

	public void setSetable(boolean value) throws Exception {
		setAttribute(AttributeObjectClientBean.SETABLE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new java.lang.Boolean(value)));
	}

	public void setUpdateable(boolean value) throws Exception {
		setAttribute(AttributeObjectClientBean.UPDATEABLE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new java.lang.Boolean(value)));
	}

	public void setIndexedDataBaseObjects(String value) throws Exception {
		setAttribute(AttributeObjectClientBean.INDEXEDDATABASEOBJECTS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
	}

	public void setUniqueDataBaseObjects(String value) throws Exception {
		setAttribute(AttributeObjectClientBean.UNIQUEDATABASEOBJECTS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
	}

}
