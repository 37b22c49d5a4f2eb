package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * An entry of a pull-down menu (class PULLDOWNMENUENTRY, which the web UI's installer creates).
 */
public class PullDownMenuEntryClientBean extends MenuEntryClientBean implements Serializable {

  public static String CLASS_NAME = "PULLDOWNMENUENTRY";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PullDownMenuEntryClientBeanDefinition(sessionController);
  }
}
