package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.common.RoleItemContainer;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Default Helper class for the DefaultRoleList (by a folder) 
 * 
 **/

public class DefaultRoleRootListLoadHelper extends BaseListLoadHelper {

  private int menuId = 1;
  
  /**
   * Constructor
   * 
   * @param webContext
   * @param request
   */
  public DefaultRoleRootListLoadHelper(WebContext webContext, HttpServletRequest request) {
    super(webContext, request);
  }

  /**
   * Get the role root folder.
   * 
   * @param sessionController the session controller
   * @param roleListForm the roleListForm 
   * @throws Exception
   * @return FolderObjectClientBean
   */
  public FolderObjectClientBean getFolderObject(SessionController sessionController, DefaultRoleListActionForm roleListForm)
      throws Exception {
    String folderId = roleListForm.getFolderId();
    // The cast fails with ClassCastException if the id does not name a folder.
    return (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(folderId));
  }
  
  /**
   * Get the name and id of the parent folder.
   * 
   * @param sessionController the session controller
   * @param roleListForm the roleListForm 
   * @param folder the current folder object 
   * @throws Exception
   */
  public void handleParentFolder(SessionController sessionController, DefaultRoleListActionForm roleListForm, FolderObjectClientBean folder)
      throws Exception {
    FolderObjectClientBean parentFolder[] = folder.getParents();
    roleListForm.setParentFolderId(null);
    // The parent id stays null at the start folder or without parents, which keeps navigation from
    // leaving the start folder.
    if (parentFolder != null && folder.getId().longValue() != (new Long(roleListForm.getStartFolderId())).longValue()) {
      // Only the first parent is used; an empty parents array would throw here.
      roleListForm.setParentFolderId(parentFolder[0].getId().toString());
      handleParentChainId(roleListForm);
    }
  }
  
  /**
   * Get the role item container objects.
   * 
   * @param sessionController the session controller
   * @param roleOrFolder the role or folder object
   * @param displayIdentifier the list display id (used for loading the listconfig) 
   * @throws Exception
   * @return RoleItemContainer[]
   */
  public RoleItemContainer[] getItemContainer(SessionController sessionController, GlobalObjectClientBean roleOrFolder, String displayIdentifier) throws Exception {
    SuperObjectClientBean[] roleObjects = null;
        
    if(roleOrFolder instanceof FolderObjectClientBean){
      roleObjects = (SuperObjectClientBean[]) ((FolderObjectClientBean) roleOrFolder).getItems();
    }
    else{
      // Non-folder objects must be CustomAclObjectClientBean here, which is narrower than the cast
      // in the role list helper.
      CustomAclObjectClientBean role = (CustomAclObjectClientBean) roleOrFolder;
      roleObjects = role.getAccessControlEntries();
    }
    
    // prepare all objects
    ArrayList<GlobalObjectClientBean> rObj = new ArrayList<GlobalObjectClientBean>();
    if(roleObjects != null){
      int len = roleObjects.length;
      for (int i = 0; i < len; i++) {
        // Each entry is cast to GlobalObjectClientBean, so an entry of another type fails here
        // with ClassCastException.
        rObj.add((GlobalObjectClientBean) roleObjects[i]);
      }
    }
    
    int len = rObj.size();
    // The result is never null: a null entry list yields an empty array.
    RoleItemContainer itemContainer[] = new RoleItemContainer[len];
    for (int i = 0; i < len; i++) {
        itemContainer[i] = new RoleItemContainer(rObj.get(i), roleOrFolder, displayIdentifier);
    }
    return itemContainer;
  }

}
