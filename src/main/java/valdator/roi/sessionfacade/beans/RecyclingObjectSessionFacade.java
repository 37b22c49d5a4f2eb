/*
 * Configures the inherited folder object facade for recycling objects by giving it a recycling
 * client bean definition; all other behaviour comes from FolderObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.RecyclingObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="RecyclingObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/RecyclingObjectSessionFacade"
 *	description="facade to an valdator recycling object"
 *	type="Stateful"
 *	view-type="both"
 */
public class RecyclingObjectSessionFacade extends FolderObjectSessionFacade{
    
    public RecyclingObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This is set after the superclass constructor has completed, so it is the last definition
	// written through gosfc during construction.
	gosfc.setGlobalObjectClientBeanDefinition(new RecyclingObjectClientBeanDefinition(sessionController));
    }
}
