package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.ObjectMediaObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A media object attached to a forum entry.
 */
public class D4wForumMediaClientBean extends ObjectMediaObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WFORUMMEDIA";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wForumMediaClientBeanDefinition(sessionController);
  }
}
