package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A separator line in a pull-down menu.
 */
public class PullDownMenuSeperatorClientBean extends MenuEntryClientBean implements Serializable {

  public static String CLASS_NAME = "PULLDOWNMENUSEPERATOR";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PullDownMenuSeperatorClientBeanDefinition(sessionController);
  }
}
