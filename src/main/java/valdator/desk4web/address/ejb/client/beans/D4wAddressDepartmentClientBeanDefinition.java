package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressDepartmentClientBeanDefinition extends D4wAddressClientBeanDefinition implements Serializable {

  public D4wAddressDepartmentClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressDepartmentClientBean.CLASS_NAME);
  }

  public D4wAddressDepartmentClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
