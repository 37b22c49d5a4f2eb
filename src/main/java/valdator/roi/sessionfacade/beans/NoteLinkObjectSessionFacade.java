/*
 * Turns the link facade into a note link facade by setting a note link definition; setLink and the
 * rest of the behaviour come from LinkObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.NoteLinkObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**

 * @ejb.bean name="NoteLinkObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/NoteLinkObjectSessionFacade"
 *	description="facade to an valdator global object"
 *	type="Stateful"
 *	view-type="both"
 */
public class NoteLinkObjectSessionFacade extends LinkObjectSessionFacade {
    
    public NoteLinkObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// The LinkObjectSessionFacade constructor has already set a LinkObjectClientBeanDefinition on
	// gosfc; this later call sets the note link variant.
	gosfc.setGlobalObjectClientBeanDefinition(new NoteLinkObjectClientBeanDefinition(sessionController));
    }
}
