/*
 * Checks a password through AdminSyncServiceCaller for a user, folder and user name taken from the
 * form. Each of these is optional and is resolved with fallbacks before the check. Without a
 * parent folder, the password is treated as valid. The result goes on the form before forwarding
 * to finishPassWordValidity.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.adminsync.AdminSyncServiceCaller;
import valdator.roiwebui.actionforms.CheckPassWordValidityActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckPassWordValidityAction extends Action
{
  public CheckPassWordValidityAction(){
    super();
  }
  
  public ActionForward execute(ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response
        ) throws IOException, ServletException
  {
    try {
      ActionForward af = null;
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      if(actionForward == null){
        SessionController sessionController = login.getSessionController();
        CheckPassWordValidityActionForm actionForm = (CheckPassWordValidityActionForm)form;
        String userId = actionForm.getObjectId();
        String folderId = actionForm.getFolderId();
        String passWord = actionForm.getPassWord();
        
        DirectoryUserObjectClientBean user = null;
        if(userId != null && userId.length() > 0){
          // The id must parse as a long and name a directory user; anything else throws into the
          // outer catch, which returns null.
          user = ((DirectoryUserObjectClientBean)sessionController.getGlobalObjectById(new Long(userId)));
        }
        
        // An explicit folderId wins over the user's first parent folder; with neither a folder id
        // nor a user, parentFolder stays null.
        FolderObjectClientBean parentFolder = null;
        if(folderId != null && folderId.length()>0){
          parentFolder = ((FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(folderId)));
        }else if(user != null){
          parentFolder = user.getParents()[0];
        }
        
        // A user name entered on the form wins over the loaded user's name; with neither, null is
        // passed on.
        String userName = null;
        if(actionForm.getUserName() != null && actionForm.getUserName().length() > 0){
          userName = actionForm.getUserName();
        }else if(user != null){
          userName = user.getName();
        }
        
        // This defaults to true, so with no parent folder the check is skipped. For example, a
        // form with no folderId and no objectId gives true.
        boolean isValid = true;
        if(parentFolder != null){
          AdminSyncServiceCaller assCaller = new AdminSyncServiceCaller();
          isValid = assCaller.checkPassWordValidity(sessionController, passWord, user, userName, parentFolder);
        }
        actionForm.setIsValid(isValid);
        
        actionForward = mapping.findForward("finishPassWordValidity");
      }
      return actionForward;
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }
}
