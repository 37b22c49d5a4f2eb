/*
 * Binds the inherited note-file session facade to the address note-file client-bean definition,
 * which is built from the same session controller the facade receives.
 */
package valdator.desk4web.address.sessionfacade.beans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteFileClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.NoteFileObjectSessionFacade;

public class D4wAddressNoteFileSessionFacade
    extends
      NoteFileObjectSessionFacade
{

    /**
     * Constructor for D4wAddressNoteFileSessionFacade.
     * @param sessionController
     */
    public D4wAddressNoteFileSessionFacade (
            SessionController sessionController)
            throws java.lang.Exception
    {
        super(sessionController);
        // Set on gosfc only after super(sessionController) has returned, because Java runs the
        // superclass constructor first.
        gosfc
                .setGlobalObjectClientBeanDefinition(new D4wAddressNoteFileClientBeanDefinition(
                        sessionController));
    }
}
