/*
 * Configures the inherited folder object facade for MetaDb property bundle objects by giving it
 * the matching client bean definition; every other operation comes unchanged from
 * FolderObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="MetaDbPropertyBundleObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/MetaDbPropertyBundleObjectSessionFacade"
 *	description="facade to an valdator MetaDb property bundle object"
 *	type="Stateful"
 *	view-type="both"
 */
public class MetaDbPropertyBundleObjectSessionFacade extends FolderObjectSessionFacade{
    
    public MetaDbPropertyBundleObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This is set after the superclass constructor has completed, so it is the last definition
	// assigned through gosfc while the facade is being built.
	gosfc.setGlobalObjectClientBeanDefinition(new MetaDbPropertyBundleObjectClientBeanDefinition(sessionController));
    }
}
