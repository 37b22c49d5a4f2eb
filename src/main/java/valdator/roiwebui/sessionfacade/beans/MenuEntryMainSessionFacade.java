/*
 * Configures a folder-object session facade for main menu entries: once the superclass constructor
 * has run, the inherited gosfc field is given a menu-entry-main client bean definition built from
 * the same session controller.
 */
package valdator.roiwebui.sessionfacade.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.ejb.client.beans.MenuEntryMainClientBeanDefinition;

public class MenuEntryMainSessionFacade extends FolderObjectSessionFacade {

  public MenuEntryMainSessionFacade(SessionController sessionController)
      throws Exception {
    super(sessionController);
    gosfc.setGlobalObjectClientBeanDefinition(new MenuEntryMainClientBeanDefinition(
        sessionController));

  }
}
