/*
 * Configures the inherited file object facade for mail filter objects by giving it a mail filter
 * client bean definition; all behaviour beyond that comes from FileObjectSessionFacade.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.MailFilterObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * @ejb.bean name="MailFilterObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/MailFilterObjectSessionFacade"
 *	description="facade to an valdator mail filter object"
 *	type="Stateful"
 *	view-type="both"
 */
public class MailFilterObjectSessionFacade extends FileObjectSessionFacade{
    
    public MailFilterObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	// This runs after the superclass constructor has finished, so it is the last definition
	// written to gosfc during construction.
	gosfc.setGlobalObjectClientBeanDefinition(new MailFilterObjectClientBeanDefinition(sessionController));
    }
}
