package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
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

public class DefaultGroupListLoadHelper extends BaseListLoadHelper {

  private int menuId = 1;
  
  /**
   * Constructor
   * 
   * @param webContext
   * @param request
   */
  public DefaultGroupListLoadHelper(WebContext webContext, HttpServletRequest request) {
    super(webContext, request);
  }

  /**
   * Get the group folder.
   * 
   * @param sessionController the session controller
   * @param groupListForm the groupListForm 
   * @throws Exception
   * @return GlobalObjectClientBean
   */
  public GlobalObjectClientBean getFolderObject(SessionController sessionController, DefaultGroupListActionForm groupListForm)
      throws Exception {
    String folderId = groupListForm.getFolderId();
    // new Long(folderId) throws NumberFormatException when the form's folder id is null or not a
    // decimal number, so the form must carry a numeric id before this is called.
    return sessionController.getGlobalObjectById(new Long(folderId));
  }
  
  /**
   * Get the name and id of the parent folder.
   * 
   * @param sessionController the session controller
   * @param groupListForm the groupListForm 
   * @param folder the current folder object 
   * @throws Exception
   */
  public void handleParentFolder(SessionController sessionController, DefaultGroupListActionForm groupListForm, GlobalObjectClientBean folder)
      throws Exception {
    FolderObjectClientBean parentFolder[] = folder.getParents();
    groupListForm.setParentFolderId(null);
    // The parent id is only set when the folder has parents and is not the start folder, so
    // navigation never climbs above the start folder; with no parents the id stays null.
    if (parentFolder != null && folder.getId().longValue() != (new Long(groupListForm.getStartFolderId())).longValue()) {
      // Only the first parent is used; an empty parents array would throw here, since only null is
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
        
    // A folder lists every directory group found by name attribute with no value, while a group
    // lists only its direct members.
    if(groupOrFolder instanceof FolderObjectClientBean){
      ClassObjectClientBean classObject = sessionController.getClassObject(DirectoryGroupObjectClientBean.CLASS_NAME);
      groupObjects = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, classObject);
    }
    else{
      DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) groupOrFolder;
      groupObjects = group.getDirectMembers();
    }
    
    // collect the items as GlobalObjectClientBeans
    ArrayList<GlobalObjectClientBean> gObj = new ArrayList<GlobalObjectClientBean>();
    if(groupObjects != null){
      int len = groupObjects.length;
      for (int i = 0; i < len; i++) {
        // Each member is cast to GlobalObjectClientBean, so a member of another type fails here
        // with a ClassCastException.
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
