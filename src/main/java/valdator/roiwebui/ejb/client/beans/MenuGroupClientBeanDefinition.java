package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a menu group.
 */
public class MenuGroupClientBeanDefinition extends MenuEntryClientBeanDefinition implements Serializable {

  public MenuGroupClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, MenuGroupClientBean.CLASS_NAME);
  }
}
