package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressDataClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  public D4wAddressDataClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressDataClientBean.CLASS_NAME);
  }

  public D4wAddressDataClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
