package valdator.desk4web.exeman.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wExeManExtensionClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

  public D4wExeManExtensionClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wExeManExtensionClientBean.CLASS_NAME);
  }

  public D4wExeManExtensionClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
