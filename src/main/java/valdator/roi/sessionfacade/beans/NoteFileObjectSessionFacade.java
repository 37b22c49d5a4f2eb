/*
 * Turns the object file facade into a note file facade by replacing its client bean definition;
 * all other behaviour comes from ObjectFileObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.NoteFileObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**

 * @ejb.bean name="NoteFileObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/NoteFileObjectSessionFacade"
 *	description="facade to an valdator global object"
 *	type="Stateful"
 *	view-type="both"
 */
public class NoteFileObjectSessionFacade extends ObjectFileObjectSessionFacade {
        
    public NoteFileObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// The parent constructor has already set an ObjectFileObjectClientBeanDefinition; this call
	// comes after it, so the note file definition is the later assignment.
	setGlobalObjectClientBeanDefinition(new NoteFileObjectClientBeanDefinition(sessionController));
    }
}
