/*
 * Session facade for organisation addresses that inherits D4wAddressSessionFacade's transactional
 * create and update with container handling, changing only the client-bean definition.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class D4wAddressOrganisationSessionFacade
    extends
      D4wAddressSessionFacade
{

    /**
     * Constructor for D4wAddressOrganisationSessionFacade.
     * @param sessionController
     */
    public D4wAddressOrganisationSessionFacade(
        SessionController sessionController)
        throws java.lang.Exception
    {
        super(sessionController);
       
        // This call comes after the parent constructor set the general address definition, so the
        // organisation one is the last set.
        gosfc.setGlobalObjectClientBeanDefinition(
            new D4wAddressOrganisationClientBeanDefinition(sessionController));
    }
}
