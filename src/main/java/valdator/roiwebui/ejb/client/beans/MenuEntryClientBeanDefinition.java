package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a menu entry; the second constructor lets subclasses choose another
 * class name.
 */
public class MenuEntryClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

  public MenuEntryClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, MenuEntryClientBean.CLASS_NAME);
  }

  public MenuEntryClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
