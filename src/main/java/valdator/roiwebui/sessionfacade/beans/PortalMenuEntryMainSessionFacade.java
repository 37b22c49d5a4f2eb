/*
 * Specialises the menu-entry-main facade for portal entries by swapping in a portal client bean
 * definition.
 */
package valdator.roiwebui.sessionfacade.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBeanDefinition;

public class PortalMenuEntryMainSessionFacade extends MenuEntryMainSessionFacade {

  public PortalMenuEntryMainSessionFacade(SessionController sessionController)
      throws Exception {
    super(sessionController);
    // Replaces the definition the parent constructor has just installed; the last call wins, so it
    // must stay after super.
    gosfc.setGlobalObjectClientBeanDefinition(new PortalMenuEntryMainClientBeanDefinition(
        sessionController));
  }
}
