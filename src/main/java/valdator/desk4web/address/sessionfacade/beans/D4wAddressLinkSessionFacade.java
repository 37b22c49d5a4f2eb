package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.LinkObjectSessionFacade;

/**
 * D4wAddressLinkSessionFacade. <br>
 * 
 */
public class D4wAddressLinkSessionFacade extends LinkObjectSessionFacade {

  
  /**
   * Creates a new instance.
   */
  public D4wAddressLinkSessionFacade(SessionController sessionController) throws Exception {
    // The link definition must be set after the LinkObjectSessionFacade constructor has created
    // gosfc.
    super(sessionController);
    
    // the definition is bound to the same SessionController as this facade
    gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressLinkClientBeanDefinition(sessionController));
  }


}
