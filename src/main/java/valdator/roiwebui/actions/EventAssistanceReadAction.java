/*
 * Marks the event-assistance entries listed in the form's comma-separated eaId field as read, then
 * reloads the portal tab. A missing or empty eaId shows a message box instead. Otherwise each id
 * is passed to setEventAssistanceEntryRead. A FinishClipBoardActionForm carrying the tab number
 * and a reload flag is placed in the request, and the request forwards to "finishClipBoard".
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.EventAssistanceReadActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventAssistanceReadAction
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

          EventAssistanceReadActionForm actionForm = (EventAssistanceReadActionForm)form;


           //keine Objekt ID vorhanden?
          if ((actionForm.getEaId() == null) || (actionForm.getEaId().equals(""))){
             MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,mapping);
             // The message-box forward is non-null, so the marking block below is skipped. It also
             // replaces a timeout forward if one was returned.
             actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
          }

          if (actionForward == null){ // everything is ok, now fire the function

                SessionController sessionController = login.getSessionController();
                String objectIds = actionForm.getEaId();
                if ((objectIds != null) && (!objectIds.equals("")) ){
                    // Example: "12,34" gives two tokens and two calls, with 12 and 34. A
                    // non-numeric token throws NumberFormatException into the catch, which returns
                    // null; ids before it remain marked.
                    StringTokenizer st = new StringTokenizer(objectIds,",");
                    int len = st.countTokens();
                    for (int i=0; i<len; i++) {
                       sessionController.setEventAssistanceEntryRead(new Long(st.nextToken()));
                    }

                }

		  //Refresh tab on clipboard finish now
	       FinishClipBoardActionForm finishActionForm  = new FinishClipBoardActionForm();
	       finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
	       finishActionForm.setReloadTab(true);
	       // The form is stored under its class name as a request attribute so the forwarded
	       // finish view can read the tab number and the reload flag.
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
