package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.LinkObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A link attached to a forum entry.
 */
public class D4wForumLinkClientBean extends LinkObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WFORUMLINK";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wForumLinkClientBeanDefinition(sessionController);
  }
}
