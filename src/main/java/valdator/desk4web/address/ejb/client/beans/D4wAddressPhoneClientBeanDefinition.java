package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressPhoneClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  public D4wAddressPhoneClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressPhoneClientBean.CLASS_NAME);
  }

  public D4wAddressPhoneClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
