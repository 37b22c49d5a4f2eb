package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wForumClientBean extends FileObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WFORUM";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wForumClientBeanDefinition(sessionController);
  }
}
