package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.actionforms.DefaultGroupListActionForm;
import valdator.roiwebui.list.common.GroupItemContainer;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Default Helper class mfor the DefaultGroupList (by a folder) 
 * 
 **/

public class DefaultGroupRootListLoadHelper extends BaseListLoadHelper {

  private int menuId = 1;
  
  /**
   * Constructor
   * 
   * @param webContext
   * @param request
   */
  public DefaultGroupRootListLoadHelper(WebContext webContext, HttpServletRequest request) {
    super(webContext, request);
  }

  /**
   * Get the group root folder.
   * 
   * @param sessionController the session controller
   * @param groupListForm the groupListForm 
   * @throws Exception
   * @return FolderObjectClientBean
   */
  public FolderObjectClientBean getFolderObject(SessionController sessionController, DefaultGroupListActionForm groupListForm)
      throws Exception {
    String folderId = groupListForm.getFolderId();
    // The cast fails with ClassCastException if the id names an object that is not a folder, so
    // this helper only accepts folder ids.
    return (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(folderId));
  }
  
  /**
   * Get the name and id of the parent folder.
   * 
   * @param sessionController the session controller
   * @param groupListForm the groupListForm 
   * @param folder the current folder object 
   * @throws Exception
   */
  public void handleParentFolder(SessionController sessionController, DefaultGroupListActionForm groupListForm, FolderObjectClientBean folder)
      throws Exception {
    FolderObjectClientBean parentFolder[] = folder.getParents();
    groupListForm.setParentFolderId(null);
    // The parent id stays null at the start folder or when no parents exist, which keeps
    // navigation from leaving the start folder.
    if (parentFolder != null && folder.getId().longValue() != (new Long(groupListForm.getStartFolderId())).longValue()) {
      // Only the first parent is taken; an empty parents array would throw, since only null is
      // checked.
      groupListForm.setParentFolderId(parentFolder[0].getId().toString());
      handleParentChainId(groupListForm);
    }
  }
  
  /**
   * Get the group item container objects.
   * 
   * @param sessionController the session controller
   * @param groupOrFolder the group or folder object
   * @param displayIdentifier the list display id (used for loading the listconfig) 
   * @throws Exception
   * @return GroupItemContainer[]
   */
  public GroupItemContainer[] getItemContainer(SessionController sessionController, GlobalObjectClientBean groupOrFolder, String displayIdentifier) throws Exception {
    SuperObjectClientBean[] groupObjects = null;
        
    if(groupOrFolder instanceof FolderObjectClientBean){
      // A root folder lists its own items, unlike the group list helper, which queries every
      // directory group.
      groupObjects = (SuperObjectClientBean[]) ((FolderObjectClientBean) groupOrFolder).getItems();
    }
    else{
      DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) groupOrFolder;
      groupObjects = group.getDirectMembers();
    }
    
    // collect all items except the object with id 999
    ArrayList<GlobalObjectClientBean> gObj = new ArrayList<GlobalObjectClientBean>();
    if(groupObjects != null){
      int len = groupObjects.length;
      for (int i = 0; i < len; i++) {
        // The object with id 999 is left out of the list; the comparison uses Long.equals, so only
        // an exact Long value of 999 matches.
        if(! groupObjects[i].getId().equals(new Long(999)))
          gObj.add((GlobalObjectClientBean) groupObjects[i]);
      }
    }
    
    // prepare all objects
    int len = gObj.size();
    // The result is never null: a null member list yields an empty array.
    GroupItemContainer itemContainer[] = new GroupItemContainer[len];
    for (int i = 0; i < len; i++) {
        itemContainer[i] = new GroupItemContainer(gObj.get(i), groupOrFolder, displayIdentifier);
    }
    return itemContainer;
  }

}
