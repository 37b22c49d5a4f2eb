package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.actionforms.DefaultUserListActionForm;
import valdator.roiwebui.list.common.UserItemContainer;
import valdator.webcomponents.common.WebContext;

import javax.servlet.http.HttpServletRequest;

/**
 * Default Helper class mfor the DefaultUserList (by a user folder) 
 * 
 **/

public class DefaultUserListLoadHelper extends BaseListLoadHelper {

  private int menuId = 1;
  
  /**
   * Constructor
   * 
   * @param webContext
   * @param request
   */
  public DefaultUserListLoadHelper(WebContext webContext, HttpServletRequest request) {
    super(webContext, request);
  }

  /**
   * Get the user folder.
   * 
   * @param sessionController the session controller
   * @param userListForm the userListForm 
   * @throws Exception
   * @return FolderObjectClientBean
   */
  public FolderObjectClientBean getFolderObject(SessionController sessionController, DefaultUserListActionForm userListForm)
      throws Exception {
    String folderId = userListForm.getFolderId();
    // The cast fails with ClassCastException if the id does not name a folder.
    return (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(folderId));
  }
  
  /**
   * Get the name and id of the parent folder.
   * 
   * @param sessionController the session controller
   * @param userListForm the userListForm 
   * @param folder the current folder object 
   * @throws Exception
   */
  public void handleParentFolder(SessionController sessionController, DefaultUserListActionForm userListForm, FolderObjectClientBean folder)
       throws Exception {
    FolderObjectClientBean parentFolder[] = folder.getParents();
    userListForm.setParentFolderId(null);
    // The parent id stays null at the start folder or without parents, which keeps navigation from
    // leaving the start folder.
    if(parentFolder != null && folder.getId().longValue() != (new Long(userListForm.getStartFolderId())).longValue()){
      // Only the first parent is used; an empty parents array would throw here.
      userListForm.setParentFolderId(parentFolder[0].getId().toString());
      handleParentChainId(userListForm);
    }
  }

  /**
   * Get the user item container objects.
   * 
   * @param sessionController the session controller
   * @param folder the user folder object
   * @param displayIdentifier the list display id (used for loading the listconfig) 
   * @throws Exception
   * @return UserItemContainer[]
   */
  public UserItemContainer[] getItemContainerFromFolder(SessionController sessionController, FolderObjectClientBean folder, String displayIdentifier
     ) throws Exception {
    GlobalObjectClientBean subItems[] = folder.getItems();
    UserItemContainer itemContainer[] = null;
    // This returns null, not an empty array, when the folder has no items, so callers must check
    // for null.
    if(subItems != null){
      int len = subItems.length;
      itemContainer = new UserItemContainer[len];
      for (int i = 0; i < len; i++) {
        itemContainer[i] = new UserItemContainer(subItems[i], folder, displayIdentifier);
      }
    }
    return itemContainer;
  }

}
