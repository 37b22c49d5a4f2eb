package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A main menu of the portal.
 */
public class PortalMenuEntryMainClientBean extends MenuEntryMainClientBean implements Serializable {

  public static String CLASS_NAME = "PORTALMENUENTRYMAIN";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PortalMenuEntryMainClientBeanDefinition(sessionController, CLASS_NAME);
  }
}
