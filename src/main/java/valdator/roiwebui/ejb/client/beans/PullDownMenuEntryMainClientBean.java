package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A main menu of the pull-down menu bar.
 */
public class PullDownMenuEntryMainClientBean extends MenuEntryMainClientBean implements Serializable {

  public static String CLASS_NAME = "PULLDOWNMENUENTRYMAIN";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PullDownMenuEntryMainClientBeanDefinition(sessionController);
  }
}
