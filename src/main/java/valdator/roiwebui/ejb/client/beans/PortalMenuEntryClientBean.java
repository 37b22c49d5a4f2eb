package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * An entry of the portal menu.
 */
public class PortalMenuEntryClientBean extends MenuEntryClientBean implements Serializable {

  public static String CLASS_NAME = "PORTALMENUENTRY";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PortalMenuEntryClientBeanDefinition(sessionController, CLASS_NAME);
  }
}
