/*
 * Binds the inherited note-media session facade to the address note-media client-bean definition,
 * which is created with the session controller handed to the constructor.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteMediaClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.NoteMediaObjectSessionFacade;

public class D4wAddressNoteMediaSessionFacade
    extends
      NoteMediaObjectSessionFacade
{

    /**
     * Constructor for D4wAddressNoteMediaSessionFacade.
     * @param sessionController
     */
    public D4wAddressNoteMediaSessionFacade (
            SessionController sessionController)
            throws java.lang.Exception
    {
        super(sessionController);
        // Set after super(sessionController), which must come first, and with the same controller
        // the facade itself uses.
        gosfc
                .setGlobalObjectClientBeanDefinition(new D4wAddressNoteMediaClientBeanDefinition(
                        sessionController));
    }
}
