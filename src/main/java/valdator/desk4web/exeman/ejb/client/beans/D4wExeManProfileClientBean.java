package valdator.desk4web.exeman.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A local edit profile: holds the extension entries that tell the client which program opens
 * which kind of file.
 */
public class D4wExeManProfileClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WEXEMANPROFILE";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wExeManProfileClientBeanDefinition(sessionController);
  }
}
