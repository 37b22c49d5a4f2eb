package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

/**
 * D4wAddressDataSessionFacade. <br>
 * 
 */
public class D4wAddressDataSessionFacade extends GlobalObjectSessionFacade {

  
  /**
   * Creates a new instance.
   */
  public D4wAddressDataSessionFacade(SessionController sessionController) throws Exception {
    // gosfc exists only after the superclass constructor has run, so the data definition must be
    // set afterwards.
    super(sessionController);
    
    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressDataClientBeanDefinition(sessionController));
  }


}
