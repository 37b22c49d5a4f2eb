/*
 * Session facade for files attached to forum entries. The constructor runs the inherited
 * object-file setup with the session controller, then installs the forum file client bean
 * definition.
 */
package valdator.desk4web.forum.sessionfacade.beans;

import valdator.desk4web.forum.ejb.client.beans.D4wForumFileClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.ObjectFileObjectSessionFacade;

public class D4wForumFileSessionFacade extends ObjectFileObjectSessionFacade {

  public D4wForumFileSessionFacade(SessionController sessionController) throws Exception {
    super(sessionController);
    this.setGlobalObjectClientBeanDefinition(new D4wForumFileClientBeanDefinition(sessionController));
  }
}
