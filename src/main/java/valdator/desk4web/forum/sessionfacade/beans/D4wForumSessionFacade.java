/*
 * Creates and updates forum entries, each inside its own transaction, with file, media and link
 * relations configured in the constructor. A destination forum, given by id or as an object, turns
 * the next create into an answer. The new entry takes over that forum's ACL and main object and is
 * then appended to its answers. setDestinationForum must be called before create to have any
 * effect.
 */
package valdator.desk4web.forum.sessionfacade.beans;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBeanDefinition;
import valdator.desk4web.forum.ejb.client.beans.D4wForumFileClientBeanDefinition;
import valdator.desk4web.forum.ejb.client.beans.D4wForumLinkClientBeanDefinition;
import valdator.desk4web.forum.ejb.client.beans.D4wForumMediaClientBeanDefinition;
import valdator.roi.ejb.client.beans.FileRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FileRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.LinkRelationObjectClientBean;
import valdator.roi.ejb.client.beans.LinkRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MediaRelationObjectClientBean;
import valdator.roi.ejb.client.beans.MediaRelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AllocationFileObjectSessionFacade;

public class D4wForumSessionFacade extends AllocationFileObjectSessionFacade {
  /**
   * Stays null unless a setDestinationForum overload is called; while it is null, create makes a
   * standalone entry.
   */
  private D4wForumClientBean destinationForum = null;

  /**
   * Registers the forum's own client bean definitions for the entry, its files, media and links.
   * It also registers the generic relation definitions and relation class names, all through
   * inherited setters.
   */
  public D4wForumSessionFacade(SessionController sessionController) throws Exception {
    super(sessionController);
    this.setGlobalObjectClientBeanDefinition(new D4wForumClientBeanDefinition(sessionController));
    this.setFileRelationDefinition(new FileRelationObjectClientBeanDefinition(sessionController));
    this.setMediaRelationDefinition(new MediaRelationObjectClientBeanDefinition(sessionController));
    this.setLinkRelationDefinition(new LinkRelationObjectClientBeanDefinition(sessionController));
    this.setFileDefinition(new D4wForumFileClientBeanDefinition(sessionController));
    this.setMediaDefinition(new D4wForumMediaClientBeanDefinition(sessionController));
    this.setLinkDefinition(new D4wForumLinkClientBeanDefinition(sessionController));
    this.setLinkRelationClassName(LinkRelationObjectClientBean.CLASS_NAME);
    this.setFileRelationClassName(FileRelationObjectClientBean.CLASS_NAME);
    this.setMediaRelationClassName(MediaRelationObjectClientBean.CLASS_NAME);
  }

  /**
   * Looks the forum up by id through the session controller. A failed lookup or a non-forum result
   * goes to ExceptionUtils.handleException and leaves the field unchanged. A null result clears
   * the field.
   */
  public void setDestinationForum(Long destinationForumId) throws Exception {
    try {
      destinationForum = (D4wForumClientBean) sessionController.getGlobalObjectById(destinationForumId);
    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }

  public void setDestinationForum(D4wForumClientBean destinationForum) {
    this.destinationForum = destinationForum;
  }

  /**
   * Runs the inherited create inside a transaction. The ACL and main-object option are set before
   * that call so the new entry is created with them. The answer link is added afterwards because
   * it needs the created entry. completeTransaction's return value replaces rth before the finally
   * block hands it to abortTransaction.
   */
  public GlobalObjectClientBean create() throws Exception {
    D4wForumClientBean forumEntry = null;
    RoiTransactionHandler rth = null;

    try {
      rth = getRoiTransactionHandler();
      beginTransaction(rth);

      if (destinationForum != null) {
        // Wenn die Antwort in einem bestehenden Forum (Answer) erstellt wird, setze ich die ACL's entsprechend vor

        this.setAttributeInternal(GlobalObjectClientBean.ACL_ATTRIBUTE, destinationForum.getAcl());
        // the main object goes by the system option that the create callback reads: a main object
        // attribute given with the definition is cleared there
        this.setSystemOption("setExplicitMainObject", destinationForum);
      }
      forumEntry = (D4wForumClientBean) super.create();

      if (destinationForum != null) {
        // Wenn die Antwort in einem bestehenden Forum (Answer) erstellt wird, haenge ich sie dort als Antwort an

        destinationForum.setAnswer(forumEntry);
      }
      rth = completeTransaction(rth);

    } catch (Exception e) {
      // Exceptions from every step, including the inherited create and setAnswer, are routed to
      // ExceptionUtils.handleException.
      ExceptionUtils.handleException(e);
    } finally {
      rth = abortTransaction(rth);
    }
    return forumEntry;
  }

  /**
   * Follows the same transaction pattern as create, without destination handling: the inherited
   * update runs between begin and complete.
   */
  public GlobalObjectClientBean update() throws Exception {
    D4wForumClientBean forumEntry = null;
    RoiTransactionHandler rth = null;

    try {
      rth = getRoiTransactionHandler();
      beginTransaction(rth);

      forumEntry = (D4wForumClientBean) super.update();

      rth = completeTransaction(rth);

    } catch (Exception e) {
      ExceptionUtils.handleException(e);
    } finally {
      rth = abortTransaction(rth);
    }
    return forumEntry;
  }

}
