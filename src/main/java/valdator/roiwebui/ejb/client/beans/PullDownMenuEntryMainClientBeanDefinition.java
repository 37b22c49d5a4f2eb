package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a main menu of the pull-down menu bar.
 */
public class PullDownMenuEntryMainClientBeanDefinition extends MenuEntryMainClientBeanDefinition implements Serializable {

  public PullDownMenuEntryMainClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PullDownMenuEntryMainClientBean.CLASS_NAME);
  }
}
