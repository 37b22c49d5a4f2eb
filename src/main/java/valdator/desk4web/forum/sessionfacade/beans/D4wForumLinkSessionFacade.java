/*
 * Session facade for forum link objects. After the inherited link setup, the constructor installs
 * the forum link client bean definition on the inherited gosfc object instead of through its own
 * setter.
 */
package valdator.desk4web.forum.sessionfacade.beans;

import valdator.desk4web.forum.ejb.client.beans.D4wForumLinkClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.LinkObjectSessionFacade;

public class D4wForumLinkSessionFacade extends LinkObjectSessionFacade {

  public D4wForumLinkSessionFacade(SessionController sessionController) throws Exception {
    super(sessionController);
    this.gosfc.setGlobalObjectClientBeanDefinition(new D4wForumLinkClientBeanDefinition(sessionController));
  }
}
