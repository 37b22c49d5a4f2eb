/*
 * Turns a forum client object into a plain forum list entry bean. It fills the subject, last
 * modification date and id exactly as the detail controller does, but builds a D4wForumEntryBean
 * instead.
 */
package valdator.desk4web.forum.list.entrycontroller;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.entrybeans.D4wForumEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class D4wForumEntryController implements ListEntryControllerInterface {

  @Override
  public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
    D4wForumClientBean forumObject = (D4wForumClientBean) object;
    D4wForumEntryBean entryBean = new D4wForumEntryBean(object);

    entryBean.setName(forumObject.getSubject());
    entryBean.setDate(forumObject.getLastModifyDate());
    // Concatenating with an empty string turns the id into its text form, e.g. 42 becomes "42".
    entryBean.setId("" + forumObject.getId());

    return entryBean;
  }

}
