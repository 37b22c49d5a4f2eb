package valdator.roiwebui.editmasks.parameteraccessidentifier.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action class for the main tab in the edit mask 'ParameterAccessIdentifier'.
 *
 */
public class ParameterAccessIdentifierMainTabLoadAction
    implements EditMaskLoadActionInterface {

  /**
   * This method will be called before the values of a tab will be
   * loaded from the data base into the form. With this method all elements can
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
  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping)
      throws Exception {
    
    // This hook sends the user to another page only when the edit-access check refuses. Otherwise
    // it returns null.
    ActionForward actionForward = null;

    // if ObjectId is set we now set description to the ActionForm.
    
    if (actionForm.getObjectIds() != null) {
      
      // The whole objectIds string is parsed as one id. new Long throws NumberFormatException if
      // it is not a single number.
      String objectId = actionForm.getObjectIds();
      
      GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
      
      // The helper is only needed for the access check, so it is only created when an object id
      // exists.
      EditMaskHelper editMaskHelper = new EditMaskHelper();

      // A non-null forward means access was refused. It replaces the normal flow, and the
      // description is not loaded.
      actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, 
          objectId, "valdator.roiwebui.editmask.parameteraccessidentifier.NoAccess");
      if(actionForward != null) return actionForward;

      String description = globalObject.getDescription();
      // A missing description is shown as an empty field instead of null.
      if (description == null) description = "";
      actionForm.setAttribute("description", description);

    }
    

    return null;
  }

  /**
   * This method will be called after the values of a tab will be
   * loaded from the data base into the form. With this method all elements can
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
  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping)
      throws Exception {
        
    // Nothing needs to be changed after loading on this tab.
    return null;
  }

}
