package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A group of menu entries; its entries are shown in the menu that holds the group.
 */
public class MenuGroupClientBean extends MenuEntryClientBean implements Serializable {

  public static String CLASS_NAME = "MENUGROUP";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new MenuGroupClientBeanDefinition(sessionController);
  }
}
