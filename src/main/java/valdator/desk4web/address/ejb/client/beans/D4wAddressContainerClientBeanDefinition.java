package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressContainerClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  public D4wAddressContainerClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressContainerClientBean.CLASS_NAME);
  }

  public D4wAddressContainerClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
