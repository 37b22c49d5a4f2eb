/*
 * Session facade for address persons built on the generic file-object facade, not on
 * D4wAddressSessionFacade, so that class's container handling does not apply here.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

public class D4wAddressPersonSessionFacade
    extends
      FileObjectSessionFacade
{

    /**
     * Constructor for D4wAddressPersonSessionFacade.
     * @param sessionController
     */
    public D4wAddressPersonSessionFacade (
            SessionController sessionController)
            throws java.lang.Exception
    {
        super(sessionController);        
        // The person definition is the only setting this class adds to its superclass.
        gosfc.setGlobalObjectClientBeanDefinition(new D4wAddressPersonClientBeanDefinition(
                        sessionController));
    }
}
