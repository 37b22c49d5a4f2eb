/*
 * Checks a password change for the logged-in user. The old password is tested by opening a second
 * session with the user's name and that password and then closing it. Only if that succeeds and a
 * new password was entered is the new one checked through
 * AdminSyncServiceCaller.checkPassWordValidity, with the user and the user's first parent folder.
 * Both results go on the form before forwarding to finishPassWord.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.adminsync.AdminSyncServiceCaller;
import valdator.roiwebui.actionforms.CheckPassWordActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckPassWordAction extends Action
{
  public CheckPassWordAction(){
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
        CheckPassWordActionForm actionForm = (CheckPassWordActionForm)form;
        boolean oldPassWordIsValid = false;
        boolean newPassWordIsValid = false;
        DirectoryUserObjectClientBean user = sessionController.getLoginUser();
        // Only the first parent folder is used; a user with no parents throws here and ends in the
        // outer catch.
        FolderObjectClientBean parentFolder = user.getParents()[0];
        String userName = user.getName();
        // the old password is valid if a login with it succeeds
        try{
          CredentialObject credential = new CredentialObject();
          credential.setUserName(userName);
          credential.setPassWord(actionForm.getPassWord());
          credential.setModulInfo("CheckPassWordAction");
          SessionController newSessionController = SessionController.connect(credential);
          oldPassWordIsValid = true;
          // The probe session is only needed for the check, so it is disconnected right away. If
          // disconnect throws, the catch sets the flag back to false even though the login worked.
          newSessionController.disconnect();
        }catch(Exception e){
          oldPassWordIsValid = false;
        }
        String newPassWord = actionForm.getNewPassWord();
        // A null or empty new password leaves newPassWordIsValid false, as does a wrong old
        // password, so the new one is never checked without a valid old one.
        if(oldPassWordIsValid && newPassWord != null && newPassWord.length() > 0){
          AdminSyncServiceCaller assCaller = new AdminSyncServiceCaller();
          newPassWordIsValid = assCaller.checkPassWordValidity(sessionController, newPassWord, user, userName, parentFolder);
        }
        actionForm.setOldPassWordIsValid(oldPassWordIsValid);
        actionForm.setNewPassWordIsValid(newPassWordIsValid);
        
        actionForward = mapping.findForward("finishPassWord");
      }
      return actionForward;
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }
}
