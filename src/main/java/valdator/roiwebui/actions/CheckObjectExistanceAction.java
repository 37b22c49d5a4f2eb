/*
 * Tells a page whether an object name is already used within a class. If an object id is given,
 * its current name is read. When the requested name matches that name ignoring case, the check is
 * skipped; otherwise the session controller is asked whether the class already has an object with
 * that name. The result goes on the form before forwarding to finishObjectExistance.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.CheckObjectExistanceActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckObjectExistanceAction extends Action
{
  public CheckObjectExistanceAction()
  {
    super();
  }

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response
                               ) throws IOException, ServletException
  {
    try
    {
      ActionForward af = null;
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      if (actionForward == null)
      {
        SessionController sessionController = login.getSessionController();
        CheckObjectExistanceActionForm actionForm = (CheckObjectExistanceActionForm)form;

        boolean isExistant = false;
        String originalName = null;
        if(actionForm.getObjectId() != null && actionForm.getObjectId().length() > 0){
          GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(actionForm.getObjectId()));
          originalName = globalObject.getName();
        }
        // This comparison ignores case, so renaming "Report" to "REPORT" reports false without a
        // lookup. The requested name is only upper-cased when an object id was given; without one,
        // it goes to isObjectExistant as is.
        if(originalName == null || !originalName.toUpperCase().equals(actionForm.getName().toUpperCase())){
          isExistant = sessionController.isObjectExistant(actionForm.getClassName(), actionForm.getName());
        }
        actionForm.setIsExistant(isExistant);

        actionForward = mapping.findForward("finishObjectExistance");
      }

      return actionForward;
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }
}
