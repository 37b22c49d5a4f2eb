/*
 * Turns the object media facade into a note media facade by replacing its client bean definition;
 * all other behaviour comes from ObjectMediaObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.NoteMediaObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**

 * @ejb.bean name="NoteMediaObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/NoteMediaObjectSessionFacade"
 *	description="facade to an valdator global object"
 *	type="Stateful"
 *	view-type="both"
 */
public class NoteMediaObjectSessionFacade extends ObjectMediaObjectSessionFacade{
    
    public NoteMediaObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// The parent constructor has already set an ObjectMediaObjectClientBeanDefinition; this call
	// comes after it, so the note media definition is the later assignment.
	setGlobalObjectClientBeanDefinition(new NoteMediaObjectClientBeanDefinition(sessionController));
    }
}
