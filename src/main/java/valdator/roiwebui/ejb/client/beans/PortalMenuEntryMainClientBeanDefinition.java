package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a portal main menu.
 */
public class PortalMenuEntryMainClientBeanDefinition extends MenuEntryMainClientBeanDefinition implements Serializable {

  public PortalMenuEntryMainClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PortalMenuEntryMainClientBean.CLASS_NAME);
  }

  public PortalMenuEntryMainClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
