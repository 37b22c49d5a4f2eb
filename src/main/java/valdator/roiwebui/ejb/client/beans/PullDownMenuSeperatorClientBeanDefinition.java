package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a separator of a pull-down menu.
 */
public class PullDownMenuSeperatorClientBeanDefinition extends MenuEntryClientBeanDefinition implements Serializable {

  public PullDownMenuSeperatorClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PullDownMenuSeperatorClientBean.CLASS_NAME);
  }
}
