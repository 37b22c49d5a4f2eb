/*
 * Configures the global object facade for user profile objects by giving it a user profile client
 * bean definition; every other operation comes unchanged from GlobalObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.UserProfileObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="UserProfileObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/UserProfileObjectSessionFacade"
 *	description="facade to an valdator user profile object"
 *	type="Stateful"
 *	view-type="both"
 */
public class UserProfileObjectSessionFacade extends GlobalObjectSessionFacade{
    
    public UserProfileObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This is set after the superclass constructor has completed, so it is the last definition
	// written through gosfc while the facade is being built.
	gosfc.setGlobalObjectClientBeanDefinition(new UserProfileObjectClientBeanDefinition(sessionController));
    }
}
