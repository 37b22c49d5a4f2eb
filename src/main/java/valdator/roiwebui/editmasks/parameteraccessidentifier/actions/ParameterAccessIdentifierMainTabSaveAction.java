package valdator.roiwebui.editmasks.parameteraccessidentifier.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action class for the main tab in the edit mask 'ParameterAccessIdentifier'.
 *
 */
public class ParameterAccessIdentifierMainTabSaveAction
    implements EditMaskSaveActionInterface {
  /**
   * This method will be called before the values of a tab will be
   * saved into the database. With this method all elements can
   * be checked before.
   * 
   * @param editMaskContext
   *      a reference to the edit mask context
   * @param actionForm
   *      a reference to the generic action form
   * @param request
   *      a reference to the http servlet request
   * @param sessionController
   *      a reference to the session controller 
   * @param mapping
   *      a reference to the action mapping
   * @return a reference to an action forward or null if no special replacement
   *      of the action mask flow is wanted.
   * @throws Exception in case of any error
   */
  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping)
      throws Exception {
    
    // The folder id is parsed even in change mode, so getFolderId must hold a number in both
    // modes.
    ActionForward actionForward = null;
    
    // now get the folder to save the new folder to.
    final FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm
        .getFolderId()));
    
    // A folder facade is used for this object type. setWithTransaction(true) is called before
    // create or update.
    FolderObjectSessionFacade folderSessionFacade = new FolderObjectSessionFacade(sessionController);
    folderSessionFacade.setWithTransaction(true);
    
    // if we have an objectId, we are in change mode. the object has already been created.
    boolean create = true;
    if (actionForm.getObjectIds() != null) {
      // Only the first id of a comma-separated list is edited. For example, "7,9" updates object
      // 7. A string with no tokens makes nextElement throw NoSuchElementException.
      StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
      
      String objectId = st.nextElement().toString();

      // Here the facade gets the id as a Long instead of a loaded object.
      folderSessionFacade.setGlobalObject(new Long(objectId));
      create = false;
    } else {
      // In create mode the class name comes from the destination folder.
      folderSessionFacade.setClassnameFromDestinationFolder(true);
      folderSessionFacade.setDestinationFolder(folder);
    
    }
  
    // Only the description is written from this tab. The name is not taken from the form.
    folderSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
    
    
    // It is filled by exactly one of create() or update().
    GlobalObjectClientBean modifiedObject = null;
    
    if (create) {
      modifiedObject = folderSessionFacade.create();
    } else {
      modifiedObject = folderSessionFacade.update();
    }
  
    // setting the modified object in the context. This object now may be used by other save actions.
    editMaskContext.setAttribute("modifiedObject", modifiedObject);

    // we now set a taginfobean for closing this tab.
    final CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
    // Both tab numbers come from the form so that the saved tab is the one closed.
    closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
    closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
    // refreshing the portal.
    closeTabInfo.setRefresh(true);
    // the tabinfo bean now must be added to the request.
    request.setAttribute("CloseTabInfoBean", closeTabInfo);
    
    // Null keeps the normal save flow. The close-tab info is passed in the request.
    return null;
  }

  /**
   * This method will be called after the values of a tab will be
   * saved into the database. With this method all elements can
   * be checked and/or modified afterwards.
   * 
   * @param editMaskContext
   *      a reference to the edit mask context
   * @param actionForm
   *      a reference to the generic action form
   * @param request
   *      a reference to the http servlet request
   * @param sessionController
   *      a reference to the session controller 
   * @param mapping
   *      a reference to the action mapping
   * @return a reference to an action forward or null if no special replacement
   *      of the action mask flow is wanted.
   * @throws Exception in case of any error
   */
  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    
    return null;
  }

}
