package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * The context menu of an area (class PULLDOWNCONTEXTMENU, which the web UI's installer creates):
 * it holds menu entries like a main menu, but is no main menu of the pull-down menu bar.
 */
public class PullDownContextMenuClientBean extends MenuEntryMainClientBean implements Serializable {

  public static String CLASS_NAME = "PULLDOWNCONTEXTMENU";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PullDownContextMenuClientBeanDefinition(sessionController);
  }
}
