package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressMailingListRelationClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable {

  public D4wAddressMailingListRelationClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressMailingListRelationClientBean.CLASS_NAME);
  }

  public D4wAddressMailingListRelationClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }

  public void setUseChilds(boolean value) throws Exception {
    setAttribute(D4wAddressMailingListRelationClientBean.USECHILDS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }
}
