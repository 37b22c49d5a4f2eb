package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

/**
 * D4wAddressEmailSessionFacade. <br>
 * 
 */
public class D4wAddressEmailSessionFacade extends GlobalObjectSessionFacade {

  
  /**
   * Creates a new instance.
   */
  public D4wAddressEmailSessionFacade(SessionController sessionController) throws Exception {
    // The email definition must be set after super(), because gosfc is created there.
    super(sessionController);
    
    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressEmailClientBeanDefinition(sessionController));
  }


}
