/*
 * Configures the file object facade for object file objects by giving it an object file client
 * bean definition. NoteFileObjectSessionFacade extends this class and sets its own definition
 * afterwards.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.ObjectFileObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**

 * @ejb.bean name="ObjectFileObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/ObjectFileObjectSessionFacade"
 *	description="facade to an valdator global object"
 *	type="Stateful"
 *	view-type="both"
 */
public class ObjectFileObjectSessionFacade extends FileObjectSessionFacade {
        
    public ObjectFileObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This runs after the FileObjectSessionFacade constructor, so this definition replaces
	// whatever that constructor set through the same setter.
	setGlobalObjectClientBeanDefinition(new ObjectFileObjectClientBeanDefinition(sessionController));
    }
}
