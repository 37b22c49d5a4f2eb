/*
 * Binds the inherited note-link session facade to the address note-link client-bean definition,
 * which is built from the same session controller passed to the constructor.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteLinkClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.NoteLinkObjectSessionFacade;

public class D4wAddressNoteLinkSessionFacade
    extends
      NoteLinkObjectSessionFacade
{

    /**
     * Constructor for D4wAddressNoteLinkSessionFacade.
     * @param sessionController
     */
    public D4wAddressNoteLinkSessionFacade (
            SessionController sessionController)
            throws java.lang.Exception
    {
        super(sessionController);
        // Runs after the superclass constructor, so gosfc already holds whatever that constructor
        // prepared when this definition is set.
        gosfc
                .setGlobalObjectClientBeanDefinition(new D4wAddressNoteLinkClientBeanDefinition(
                        sessionController));
    }

}
