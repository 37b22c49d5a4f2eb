/*
 * Configures a folder-object session facade for plain menu entries: once the superclass
 * constructor has run, the inherited gosfc field is given a menu-entry client bean definition
 * built from the same controller.
 */
package valdator.roiwebui.sessionfacade.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.ejb.client.beans.MenuEntryClientBeanDefinition;

public class MenuEntrySessionFacade extends FolderObjectSessionFacade {

  public MenuEntrySessionFacade(SessionController sessionController)
      throws Exception {
    super(sessionController);
    gosfc.setGlobalObjectClientBeanDefinition(new MenuEntryClientBeanDefinition(
        sessionController));
  }
}
