/*
 * Flattens a forum entry and all of its answers into one array of item containers for list
 * display. getItemContainer starts a depth-first walk at the given entry.
 * getItemContainerRecursive appends each entry before descending into its answers. The collected
 * list is then copied into a typed array. Every container gets the same display identifier.
 */
package valdator.desk4web.forum.list.loadhelper;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.common.D4wForumItemContainer;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class DefaultD4wForumListLoadHelper extends DefaultFileListLoadHelper {
  private int menuId = 0x0001;

  public DefaultD4wForumListLoadHelper(WebContext webContext, HttpServletRequest request) {
    super(webContext, request);
  }

  /**
   * The result is in pre-order: an entry A with answers B (itself answered by C) and D yields [A,
   * B, C, D].
   */
  public D4wForumItemContainer[] getItemContainer(SessionController sessionController, GlobalObjectClientBean forumObject, String displayIdentifier) throws Exception {
    ArrayList allItemContainers = new ArrayList();

    getItemContainerRecursive(sessionController, forumObject, displayIdentifier, allItemContainers);

    {
      int len = allItemContainers.size();
      D4wForumItemContainer[] itemContainers = new D4wForumItemContainer[len];
      for (int i = 0; i < len; i++) {
        itemContainers[i] = (D4wForumItemContainer) allItemContainers.get(i);
      }
      return itemContainers;
    }

  }

  private void getItemContainerRecursive(SessionController sessionController, GlobalObjectClientBean forumObject, String displayIdentifier, ArrayList allItemContainers) throws Exception {
    D4wForumClientBean forum = (D4wForumClientBean) forumObject;

    // The same forum object is passed as both the first and the second constructor argument.
    D4wForumItemContainer itemContainerMain = new D4wForumItemContainer(forumObject, forumObject, displayIdentifier);

    allItemContainers.add(itemContainerMain);
    D4wForumClientBean[] forumObjects = forum.getAnswers();

    // A null answer array marks a leaf and ends this branch of the walk.
    if (forumObjects != null) {
      int len = forumObjects.length;
      for (int i = 0; i < len; i++) {
        getItemContainerRecursive(sessionController, forumObjects[i], displayIdentifier, allItemContainers);
      }
    }

  }

}
