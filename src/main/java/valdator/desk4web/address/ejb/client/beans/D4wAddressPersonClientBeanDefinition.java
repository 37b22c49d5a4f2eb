package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.FileObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressPersonClientBeanDefinition extends FileObjectClientBeanDefinition implements Serializable {

  public D4wAddressPersonClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressPersonClientBean.CLASS_NAME);
  }

  public D4wAddressPersonClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
