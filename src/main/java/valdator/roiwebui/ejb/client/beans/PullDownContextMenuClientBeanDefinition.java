package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating the context menu of an area.
 */
public class PullDownContextMenuClientBeanDefinition extends MenuEntryMainClientBeanDefinition implements Serializable {

  public PullDownContextMenuClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PullDownContextMenuClientBean.CLASS_NAME);
  }
}
