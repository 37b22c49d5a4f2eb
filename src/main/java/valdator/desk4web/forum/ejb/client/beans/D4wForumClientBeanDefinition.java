package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.FileObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wForumClientBeanDefinition extends FileObjectClientBeanDefinition implements Serializable {

  public D4wForumClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wForumClientBean.CLASS_NAME);
  }

  public D4wForumClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
