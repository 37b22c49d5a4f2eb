package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Vector;

/**
 * Definition for CLASSOBJECT beans. The attribute definitions added here are created with the class.
 */
public class ClassObjectClientBeanDefinition extends DataBaseObjectClientBeanDefinition implements Serializable
{
  private Vector attributeDefinitions = new Vector();

  public ClassObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    super(aSessionController, ClassObjectClientBean.CLASS_NAME);
  }
  public ClassObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
  public void setSuperClass(ClassObjectClientBean aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.SUPERCLASS_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setDescription(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.DESCRIPTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setJndiNameHome(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.JNDINAMEHOME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setJndiNameEJB(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.JNDINAMEEJB_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setEJBHomeClass(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.EJBHOMECLASS_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setClientBeanClass(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.CLIENTBEANCLASS_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setDataBaseObjectName(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.DATABASEOBJECTNAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setClassAcl(Boolean aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.CLASSACL_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setAbstract(Boolean aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.ABSTRACT_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setFinal(Boolean aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.FINAL_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setPartitioned(Boolean aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.PARTITIONED_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setUniqueName(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.UNIQUENAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setCallBackClassPath(String aValue) throws Exception{
    this.setAttribute(ClassObjectClientBean.CALLBACKCLASSPATH_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void addAttributeDefinition(AttributeObjectClientBeanDefinition aDef) throws Exception{
    attributeDefinitions.addElement(aDef);
  }
  /**
   * A vector of AttributeObjectClientBeanDefinition, in the order they were added.
   */
  public Vector getAllAttributeDefinitions() throws Exception{
    return attributeDefinitions;
  }
}
