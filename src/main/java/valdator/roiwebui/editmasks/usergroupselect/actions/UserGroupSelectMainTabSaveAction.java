/*
 * Save step for the user group selection mask. It stores no data itself; it only publishes a
 * CloseTabInfoBean request attribute that names this tab and its portal tab and sets refresh to
 * true. Neither hook chooses a forward.
 */
package valdator.roiwebui.editmasks.usergroupselect.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Die Speichern-Aktion fuer das Hauptformularregister der Maske zum
 * Auswaehlen einer Nutzergruppe.
 */
public class UserGroupSelectMainTabSaveAction implements EditMaskSaveActionInterface {

  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    ActionForward actionForward = null;
    
    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
    closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
    // The portal tab number comes from the form's typed getter, not from a string form attribute
    // as in the trash-can filter save.
    closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
    closeTabInfo.setRefresh(true);
    request.setAttribute("CloseTabInfoBean", closeTabInfo);

    return actionForward;
  }
  
  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    return null;
  }
}
