/*
 * Session facade for ExeMan extension objects: it builds the generic global-object facade, then
 * installs an extension client bean definition, so later attribute setting and create calls use
 * that definition.
 */
package valdator.desk4web.exeman.sessionfacade.beans;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManExtensionClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

@SuppressWarnings("serial")
public class D4wExeManExtensionSessionFacade extends GlobalObjectSessionFacade {

    /**
     * Konstruktor
     */
    public D4wExeManExtensionSessionFacade(SessionController sessionController) throws Exception {
        super(sessionController);
        setGlobalObjectClientBeanDefinition(new D4wExeManExtensionClientBeanDefinition(sessionController));
    }
}
