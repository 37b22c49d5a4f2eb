/*
 * Configures the file object facade for object media objects by giving it an object media client
 * bean definition. NoteMediaObjectSessionFacade extends this class and sets its own definition
 * afterwards.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.ObjectMediaObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="ObjectMediaObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/ObjectMediaObjectSessionFacade"
 *	description="facade to an valdator global object"
 *	type="Stateful"
 *	view-type="both"
 */
public class ObjectMediaObjectSessionFacade extends FileObjectSessionFacade{
    
    public ObjectMediaObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This runs after the FileObjectSessionFacade constructor has finished, so this definition is
	// assigned later than anything set there.
	setGlobalObjectClientBeanDefinition(new ObjectMediaObjectClientBeanDefinition(sessionController));
    }
}
