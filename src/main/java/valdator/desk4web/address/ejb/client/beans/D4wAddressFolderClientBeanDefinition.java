package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressFolderClientBeanDefinition extends D4wAddressClientBeanDefinition implements Serializable {

  public D4wAddressFolderClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressFolderClientBean.CLASS_NAME);
  }

  public D4wAddressFolderClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
