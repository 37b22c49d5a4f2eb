package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for creating a main menu; the second constructor lets subclasses choose another
 * class name.
 */
public class MenuEntryMainClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

  public MenuEntryMainClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, MenuEntryMainClientBean.CLASS_NAME);
  }

  public MenuEntryMainClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
