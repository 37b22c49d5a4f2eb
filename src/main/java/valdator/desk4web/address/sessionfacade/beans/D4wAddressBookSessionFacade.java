package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

/**
 * Session facade for the D4wAddressBookClientBean.
 */
public class D4wAddressBookSessionFacade extends FolderObjectSessionFacade {


  /**
   * Creates a new instance.
   *
   * @param sessionController
   * @throws Exception
   */
  public D4wAddressBookSessionFacade(SessionController sessionController)
          throws Exception {
    // The superclass sets up gosfc, so the definition can only be installed after this call.
    super(sessionController);

    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressBookClientBeanDefinition(sessionController));
  }

}
