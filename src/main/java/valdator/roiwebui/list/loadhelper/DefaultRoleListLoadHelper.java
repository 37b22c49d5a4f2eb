package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.common.RoleItemContainer;
import valdator.webcomponents.common.WebContext;

import javax.servlet.http.HttpServletRequest;

/**
 * Default Helper class for the DefaultRoleList (by a folder) 
 * 
 **/

public class DefaultRoleListLoadHelper extends BaseListLoadHelper {

  private int menuId = 1;
  
  /**
   * Constructor
   * 
   * @param webContext
   * @param request
   */
  public DefaultRoleListLoadHelper(WebContext webContext, HttpServletRequest request) {
    super(webContext, request);
  }

  /**
   * Get the role folder or root folder.
   * 
   * @param sessionController the session controller
   * @param roleListForm the roleListForm 
   * @throws Exception
   * @return GlobalObjectClientBean
   */
  public GlobalObjectClientBean getFolderObject(SessionController sessionController, DefaultRoleListActionForm roleListForm)
      throws Exception {
    String folderId = roleListForm.getFolderId();
    // No cast is made, so the id may name either a folder or a role object.
    return sessionController.getGlobalObjectById(new Long(folderId));
  }
  
  /**
   * Get the name and id of the parent folder.
   * 
   * @param sessionController the session controller
   * @param roleListForm the roleListForm 
   * @param folder the current folder object 
   * @throws Exception
   */
  public void handleParentFolder(SessionController sessionController, DefaultRoleListActionForm roleListForm, GlobalObjectClientBean folder)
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
        
    // A folder lists every custom ACL object by name attribute with no value, while a role lists
    // its access control entries.
    if(roleOrFolder instanceof FolderObjectClientBean){
      ClassObjectClientBean classObject = sessionController.getClassObject(CustomAclObjectClientBean.CLASS_NAME);
      roleObjects = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, classObject);
    }
    else{
      // Any non-folder object is cast to AccessControlListObjectClientBean and fails with
      // ClassCastException otherwise.
      AccessControlListObjectClientBean role = (AccessControlListObjectClientBean) roleOrFolder;
      roleObjects = role.getAccessControlEntries();
    }
    
    // prepare all objects
    RoleItemContainer itemContainer[] = null;
    // Unlike the group helpers, this returns null, not an empty array, when no objects are found,
    // so callers must check for null.
    if(roleObjects != null) {
      int len = roleObjects.length;
      itemContainer = new RoleItemContainer[len];
      for (int i = 0; i < len; i++) {
        itemContainer[i] = new RoleItemContainer(roleObjects[i], roleOrFolder, displayIdentifier);
      }
    }
    return itemContainer;
  }

}
