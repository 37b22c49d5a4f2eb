/*
 * Marks every event-assistance entry of the session as read with a single
 * setEventAssistanceAllRead call. When the form's ask flag is set, a confirmation message box is
 * shown first and nothing is marked in that request. After marking, a FinishClipBoardActionForm
 * with the portal tab number and reload set goes into the request, and the request forwards to
 * "finishClipBoard".
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.EventAssistanceReadAllActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventAssistanceReadAllAction
    extends org.apache.struts.action.Action
{
    public org.apache.struts.action.ActionForward execute ( ActionMapping mapping, ActionForm form,
				 HttpServletRequest request, HttpServletResponse response )
	throws java.io.IOException, javax.servlet.ServletException
    {


      try {
        
        
       // check for login at first
       RoiWebUILogin login = RoiWebUILogin.getInstance ( request );
       ActionForward actionForward = login.checkSessionTimeOut ( mapping );

       EventAssistanceReadAllActionForm actionForm = (EventAssistanceReadAllActionForm)form;

       if ( actionForm.getAsk() ) {
           MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,mapping);
           // The box receives this action's own path and the tab number converted to a string. The
           // progress and question texts are given as resource keys, and the remaining arguments
           // are empty strings.
           actionForward = msgBoxHelper.showAskMsgBox("/roiwebui_module/eventAssistanceReadAllAction.do", "", "","", ""+ actionForm.getPortalTabNumber(), "valdator.roiwebui.eventassistance.message.ReadAllProgress", "valdator.roiwebui.eventassistance.message.ReadAll");
       }

       // The work runs only when there was no timeout forward and no confirmation box. A non-null
       // forward from either one skips it.
       if (actionForward == null){ // everything is ok, now fire the function

          SessionController sessionController = login.getSessionController();
          // A single call covers all entries, so no ids are read from the form here.
          sessionController.setEventAssistanceAllRead();

  	  //Refresh tab on clipboard finish now
          FinishClipBoardActionForm finishActionForm  = new FinishClipBoardActionForm();
          finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
          finishActionForm.setReloadTab(true);
          request.setAttribute("FinishClipBoardActionForm", finishActionForm);
	  actionForward = mapping.findForward("finishClipBoard");
       }
       return actionForward;
       }catch (Exception e) {
             e.printStackTrace(System.err);
       }
           return null;

    }

}
