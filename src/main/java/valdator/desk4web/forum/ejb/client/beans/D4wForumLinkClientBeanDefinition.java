package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.LinkObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wForumLinkClientBeanDefinition extends LinkObjectClientBeanDefinition implements Serializable {

  public D4wForumLinkClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wForumLinkClientBean.CLASS_NAME);
  }

  public D4wForumLinkClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
