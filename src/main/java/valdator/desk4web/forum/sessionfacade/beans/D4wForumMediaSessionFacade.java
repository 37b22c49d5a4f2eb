/*
 * Session facade for media attached to forum entries. The constructor runs the inherited
 * object-media setup with the session controller, then installs the forum media client bean
 * definition.
 */
package valdator.desk4web.forum.sessionfacade.beans;

import valdator.desk4web.forum.ejb.client.beans.D4wForumMediaClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.ObjectMediaObjectSessionFacade;

public class D4wForumMediaSessionFacade extends ObjectMediaObjectSessionFacade {

  public D4wForumMediaSessionFacade(SessionController sessionController) throws Exception {
    super(sessionController);
    this.setGlobalObjectClientBeanDefinition(new D4wForumMediaClientBeanDefinition(sessionController));
  }
}
