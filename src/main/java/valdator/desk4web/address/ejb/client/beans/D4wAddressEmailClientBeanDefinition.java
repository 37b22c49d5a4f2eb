package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressEmailClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  public D4wAddressEmailClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressEmailClientBean.CLASS_NAME);
  }

  public D4wAddressEmailClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
