/*
 * Configures the access control list facade for system ACL objects by giving it a system ACL
 * client bean definition; all other behaviour comes from AccessControlListObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.SystemAclObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="SystemAclObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/SystemAclObjectSessionFacade"
 *	description="facade to an valdator system acl object"
 *	type="Stateful"
 *	view-type="both"
 */ 
public class SystemAclObjectSessionFacade extends AccessControlListObjectSessionFacade {

    public SystemAclObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This runs after the superclass constructor has finished, so this definition is assigned
	// later than anything set there.
	setGlobalObjectClientBeanDefinition(new SystemAclObjectClientBeanDefinition(sessionController));
    }
}
