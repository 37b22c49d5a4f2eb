package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressPersonRelationClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable {

  public D4wAddressPersonRelationClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressPersonRelationClientBean.CLASS_NAME);
  }

  public D4wAddressPersonRelationClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
