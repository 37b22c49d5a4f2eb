/*
 * Session facade for address phone entries on the plain global-object facade.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

public class D4wAddressPhoneSessionFacade
    extends
      GlobalObjectSessionFacade
{

    /**
     * Constructor for D4wAddressPhoneSessionFacade.
     * @param sessionController
     */
    public D4wAddressPhoneSessionFacade (
            SessionController sessionController)
            throws java.lang.Exception
    {
        super(sessionController);        
        // The phone client-bean definition set on gosfc during construction is the only behaviour
        // this class adds.
        gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressPhoneClientBeanDefinition(
                        sessionController));
    }
}
