package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a portal menu entry.
 */
public class PortalMenuEntryClientBeanDefinition extends MenuEntryClientBeanDefinition implements Serializable {

  public PortalMenuEntryClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PortalMenuEntryClientBean.CLASS_NAME);
  }

  public PortalMenuEntryClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
