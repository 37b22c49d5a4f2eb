/*
 * Entry action for the trash-can filter mask. It copies the incoming portal tab number into a
 * fresh form bean, exposes that bean under the TrashCanFilterPrepareActionForm request attribute,
 * and forwards to the showFilterMask mapping.
 */
package valdator.roiwebui.editmasks.trashcanfilter.actions;

import valdator.roiwebui.editmasks.trashcanfilter.actionforms.TrashCanFilterPrepareActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TrashCanFilterPrepareAction extends Action {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {

    ActionForward actionForward = null;
    TrashCanFilterPrepareActionForm actionForm = (TrashCanFilterPrepareActionForm) form;

    // A new bean is used, so only the portal tab number is passed on and windowId keeps its null
    // default.
    TrashCanFilterPrepareActionForm trashCanFilterPrepareActionForm = new TrashCanFilterPrepareActionForm();
    trashCanFilterPrepareActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());

    request.setAttribute("TrashCanFilterPrepareActionForm", trashCanFilterPrepareActionForm);

    actionForward = mapping.findForward("showFilterMask");
    
    return actionForward;
  }
}
