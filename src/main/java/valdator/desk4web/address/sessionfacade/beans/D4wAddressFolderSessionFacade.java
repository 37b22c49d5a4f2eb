package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressFolderClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 *
 * D4wAddressFolderSessionFacade <br/>
 *
 * SessionFacade for D4wAddressFolderClientBean
 *
 */
public class D4wAddressFolderSessionFacade extends D4wAddressSessionFacade {

  /**
   * The folder definition set here replaces the one set by the D4wAddressSessionFacade
   * constructor.
   */
  public D4wAddressFolderSessionFacade(SessionController sessionController) throws Exception {
    super(sessionController);

    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressFolderClientBeanDefinition(sessionController));
  }

}
