/*
 * Specialises the menu-entry facade for portal entries by swapping in a portal client bean
 * definition.
 */
package valdator.roiwebui.sessionfacade.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryClientBeanDefinition;

public class PortalMenuEntrySessionFacade extends MenuEntrySessionFacade {

  public PortalMenuEntrySessionFacade(SessionController sessionController)
      throws Exception {
    super(sessionController);
    // Replaces the definition set by the parent constructor; the last call wins, so it must stay
    // after super.
    gosfc.setGlobalObjectClientBeanDefinition(new PortalMenuEntryClientBeanDefinition(
        sessionController));
  }
}
