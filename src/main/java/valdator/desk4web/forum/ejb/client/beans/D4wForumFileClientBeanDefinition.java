package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.ObjectFileObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wForumFileClientBeanDefinition extends ObjectFileObjectClientBeanDefinition implements Serializable {

  public D4wForumFileClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wForumFileClientBean.CLASS_NAME);
  }

  public D4wForumFileClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
