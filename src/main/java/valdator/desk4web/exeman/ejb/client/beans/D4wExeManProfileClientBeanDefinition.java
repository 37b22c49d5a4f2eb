package valdator.desk4web.exeman.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wExeManProfileClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

  public D4wExeManProfileClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wExeManProfileClientBean.CLASS_NAME);
  }

  public D4wExeManProfileClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
