package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.ObjectMediaObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wForumMediaClientBeanDefinition extends ObjectMediaObjectClientBeanDefinition implements Serializable {

  public D4wForumMediaClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wForumMediaClientBean.CLASS_NAME);
  }

  public D4wForumMediaClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
