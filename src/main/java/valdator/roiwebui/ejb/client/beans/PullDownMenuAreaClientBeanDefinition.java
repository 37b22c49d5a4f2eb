package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating the folder of an area's pull-down menu.
 */
public class PullDownMenuAreaClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

  public PullDownMenuAreaClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, PullDownMenuAreaClientBean.CLASS_NAME);
  }
}
