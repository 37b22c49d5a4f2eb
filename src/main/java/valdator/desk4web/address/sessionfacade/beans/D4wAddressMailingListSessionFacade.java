package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

/**
 * Session facade for the D4wAddressMailingListClientBean.
 */
public class D4wAddressMailingListSessionFacade extends FolderObjectSessionFacade {


  /**
   * Creates a new instance.
   */
  public D4wAddressMailingListSessionFacade(SessionController sessionController) throws Exception {
    // The mailing list definition must be set after the FolderObjectSessionFacade constructor has
    // created gosfc.
    super(sessionController);

    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressMailingListClientBeanDefinition(sessionController));
  }

}
