package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressInfoClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  public D4wAddressInfoClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressInfoClientBean.CLASS_NAME);
  }

  public D4wAddressInfoClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
