package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating an entry of a pull-down menu.
 */
public class PullDownMenuEntryClientBeanDefinition extends MenuEntryClientBeanDefinition implements Serializable {

  public PullDownMenuEntryClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PullDownMenuEntryClientBean.CLASS_NAME);
  }
}
