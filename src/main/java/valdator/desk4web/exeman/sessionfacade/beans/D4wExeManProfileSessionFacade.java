/*
 * Session facade for ExeMan profiles: it builds on the folder facade, so a profile can hold items,
 * and installs a profile client bean definition that later create calls use.
 */
package valdator.desk4web.exeman.sessionfacade.beans;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

@SuppressWarnings("serial")
public class D4wExeManProfileSessionFacade extends FolderObjectSessionFacade {

    /**
     * Konstruktor
     */
    public D4wExeManProfileSessionFacade(SessionController sessionController) throws Exception {
        super(sessionController);
        setGlobalObjectClientBeanDefinition(new D4wExeManProfileClientBeanDefinition(sessionController));
    }
}
