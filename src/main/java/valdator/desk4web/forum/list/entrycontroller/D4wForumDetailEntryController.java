/*
 * Turns a forum client object into a detail list entry bean. fillEntryBean casts the generic row
 * object and wraps it in the bean. It then copies the subject, last modification date and id onto
 * the bean.
 */
package valdator.desk4web.forum.list.entrycontroller;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.entrybeans.D4wForumDetailEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wForumDetailEntryController implements ListEntryControllerInterface {

  @Override
  public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
    // The row object must be a D4wForumClientBean; any other type fails here with a
    // ClassCastException before a bean is built.
    D4wForumClientBean forumObject = (D4wForumClientBean) object;
    D4wForumDetailEntryBean entryBean = new D4wForumDetailEntryBean(object);

    entryBean.setName(forumObject.getSubject());
    entryBean.setDate(forumObject.getLastModifyDate());
    entryBean.setId("" + forumObject.getId());

    return entryBean;
  }

}
