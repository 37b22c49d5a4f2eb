/*
 * Configures the inherited folder object facade for MetaDb property group objects by giving it the
 * matching client bean definition; every other operation comes unchanged from
 * FolderObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="MetaDbPropertyGroupObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/MetaDbPropertyGroupObjectSessionFacade"
 *	description="facade to an valdator MetaDb property group object"
 *	type="Stateful"
 *	view-type="both"
 */
public class MetaDbPropertyGroupObjectSessionFacade  extends FolderObjectSessionFacade {
    
    public MetaDbPropertyGroupObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This is set after the superclass constructor has completed, so it is the last definition
	// written through gosfc while the facade is being built.
	gosfc.setGlobalObjectClientBeanDefinition(new MetaDbPropertyGroupObjectClientBeanDefinition(sessionController));
    }
}
