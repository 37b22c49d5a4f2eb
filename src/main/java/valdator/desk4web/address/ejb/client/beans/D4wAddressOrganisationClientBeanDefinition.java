package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressOrganisationClientBeanDefinition extends D4wAddressClientBeanDefinition implements Serializable {

  public D4wAddressOrganisationClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressOrganisationClientBean.CLASS_NAME);
  }

  public D4wAddressOrganisationClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
