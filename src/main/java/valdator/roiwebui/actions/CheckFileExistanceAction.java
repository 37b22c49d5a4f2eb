/*
 * Tells a page whether a name is already taken inside a folder. When an object id is given, the
 * object's current name is read first. If the requested name equals it exactly, the object is
 * keeping its own name and no lookup is done; otherwise the folder given by folderId is asked
 * whether it holds an item with that name. The answer goes on the form before forwarding to
 * finishFileExistance.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.CheckFileExistanceActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckFileExistanceAction extends Action
{
  public CheckFileExistanceAction()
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
        CheckFileExistanceActionForm actionForm = (CheckFileExistanceActionForm)form;

        boolean isExistant = false;
        String originalName = null;
        if(actionForm.getObjectId() != null && actionForm.getObjectId().length() > 0){
          GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(actionForm.getObjectId()));
          originalName = globalObject.getName();
        }
        // The comparison is case-sensitive, so renaming "a.txt" to "A.txt" still queries the
        // folder. With no object id, originalName stays null and the folder is always queried.
        if(originalName == null || !originalName.equals(actionForm.getName())){
          // folderId must parse as a long; a missing or non-numeric id throws, so the catch prints
          // it and null is returned.
          FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
          isExistant = folder.hasItem(actionForm.getName());
        }
        actionForm.setIsExistant(isExistant);

        actionForward = mapping.findForward("finishFileExistance");
      }

      return actionForward;
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }
}
