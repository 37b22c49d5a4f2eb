package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 *
 * D4wAddressDepartmentSessionFacade <br/>
 *
 * SessionFacade for D4wAddressDepartmentClientBean
 *
 */
public class D4wAddressDepartmentSessionFacade extends D4wAddressSessionFacade {

  /**
   * The department definition set here replaces whatever definition D4wAddressSessionFacade
   * installed in its own constructor.
   */
  public D4wAddressDepartmentSessionFacade(SessionController sessionController) throws Exception {
    super(sessionController);

    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressDepartmentClientBeanDefinition(sessionController));
  }

}
