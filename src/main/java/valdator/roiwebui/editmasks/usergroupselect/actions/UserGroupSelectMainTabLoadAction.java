/*
 * Load step for the user group selection mask. All of its work is delegated to
 * EditMaskHelper.handlePathInfos, which receives the session controller, the request and the form.
 * Both hooks return null and choose no forward, and nothing runs after the tab values are loaded.
 */
package valdator.roiwebui.editmasks.usergroupselect.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Die Lade-Aktion fuer das Hauptformularregister der Maske zum
 * Auswaehlen einer Nutzergruppe.
 */
public class UserGroupSelectMainTabLoadAction implements EditMaskLoadActionInterface {

  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    ActionForward actionForward = null;
    // A fresh helper is created for each call, so no helper state is kept between requests.
    EditMaskHelper editMaskHelper = new EditMaskHelper();
    editMaskHelper.handlePathInfos(sessionController, request, actionForm);
    return actionForward;
  }
  
  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    return null;
  }
}
