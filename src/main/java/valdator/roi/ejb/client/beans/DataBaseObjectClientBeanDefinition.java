package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for DATABASEOBJECT beans. Subclasses pass their own class name through the second
 * constructor.
 */
public class DataBaseObjectClientBeanDefinition extends SuperObjectClientBeanDefinition implements Serializable
{
  public DataBaseObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    super(aSessionController, DataBaseObjectClientBean.CLASS_NAME);
  }
  public DataBaseObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
  public void setName(String aName) throws Exception{
    this.setAttribute(DataBaseObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aName));
  }
  public void setActive(boolean aFlag) throws Exception{
    this.setAttribute(DataBaseObjectClientBean.ACTIVE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aFlag));
  }
}
