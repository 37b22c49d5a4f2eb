package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

/**
 * D4wAddressInfoSessionFacade. <br>
 * 
 */
public class D4wAddressInfoSessionFacade extends GlobalObjectSessionFacade {

  
  /**
   * Creates a new instance.
   */
  public D4wAddressInfoSessionFacade(SessionController sessionController) throws Exception {
    // The info definition must be set after super(), because gosfc is created there.
    super(sessionController);
    
    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressInfoClientBeanDefinition(sessionController));
  }


}
