/*
 * Adds objects to the user's event-assistance exclusion list. The ids come from the form's
 * comma-separated objectIds, or from the folder id when objectIds is empty. For each id, the
 * object's event-assistance object is looked up and its id is stored in the application user
 * profile through EventAssistanceHelper under "ExcludeFromEventAssistance". updateEAService is
 * then called once, and the request forwards to "finishExcludeFromEventAssistance" with a finish
 * message. With neither objects nor a folder, the same forward carries a "nothing selected"
 * message instead.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.ExcludeFromEventAssistanceActionForm;
import valdator.roiwebui.actionforms.FinishMessageActionForm;
import valdator.roiwebui.common.EventAssistanceHelper;
import valdator.roiwebui.common.RoiWebUILogin;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExcludeFromEventAssistanceAction extends org.apache.struts.action.Action{

     public org.apache.struts.action.ActionForward execute ( ActionMapping mapping, ActionForm form,
							 HttpServletRequest request, HttpServletResponse response )
	throws java.io.IOException, javax.servlet.ServletException
    {
      try {

          // check for login at first
          RoiWebUILogin login = RoiWebUILogin.getInstance ( request );
          ActionForward actionForward = login.checkSessionTimeOut ( mapping );

          ExcludeFromEventAssistanceActionForm actionForm = (ExcludeFromEventAssistanceActionForm)form;

          if ((actionForm.getObjectIds() == null) || (actionForm.getObjectIds().equals(""))) {
              // A folder id of "-1" is treated like a missing folder, which leads to the "nothing
              // selected" branch.
              if ((actionForm.getFolderId() != null) && (!actionForm.getFolderId().equals("-1")))    {
                  // The folder's own id becomes the single id to exclude.
                  actionForm.setObjectIds(actionForm.getFolderId());
              }
              else {  // nothing selected, show a finish message
	          FinishMessageActionForm finishForm = new FinishMessageActionForm();
	          finishForm.setMessage("valdator.roiwebui.NoObjectSelected");
	          request.setAttribute("FinishMessageActionForm", finishForm);
                  actionForward = mapping.findForward("finishExcludeFromEventAssistance");

              }
          }
          if (actionForward == null) {
             SessionController sessionController =  login.getSessionController();
             EventAssistanceHelper eaHelper = new EventAssistanceHelper(sessionController);

             StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(),",");
             int len = stObject.countTokens();
             for ( int i = 0; i < len; i ++ ){
  	       String objectId = stObject.nextElement().toString();
               // Any failure for one id (an unparsable number, a lookup error, or a null
               // event-assistance object) is swallowed. That id is skipped, and the rest are still
               // processed.
               try{
               GlobalObjectClientBean go = sessionController.getGlobalObjectById(new Long(objectId)).getEventAssistanceObject();
               eaHelper.storeToAppUserProfile("ExcludeFromEventAssistance", go.getId().toString(),"EventAssistance");
               }catch(Exception e) { }
            }
            // The call runs once after the loop, even when every store failed.
            eaHelper.updateEAService();
             FinishMessageActionForm finishForm = new FinishMessageActionForm();

             finishForm.setMessage("valdator.roiwebui.eventassistance.ExcludeFromFinishMessage");

             request.setAttribute("FinishMessageActionForm", finishForm);

             actionForward = mapping.findForward("finishExcludeFromEventAssistance");
   	  }
       return actionForward;
       }catch (Exception e) {
             e.printStackTrace(System.err);
       }
           return null;
     }

}
