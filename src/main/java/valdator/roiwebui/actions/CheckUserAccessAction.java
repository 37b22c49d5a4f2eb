/*
 * Marks one directory user or group as the subject of access checks for the current session. It
 * first runs the session timeout check. It then takes the form's comma-separated object ids, loads
 * only the first one, and, if it is a directory object, stores it on the session controller. The
 * object's name and a USER or GROUP label go into the HTTP session, where
 * DisableCheckUserAccessAction later removes them. Each outcome puts a message key into a
 * FinishMessageActionForm request attribute and forwards to finishCheckUserAccess.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.CheckUserAccessActionForm;
import valdator.roiwebui.actionforms.FinishMessageActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * roi WebUI
 * 
 *
 */
/**
 * Diese Klasse setzt den User bzw. die Gruppe, fuer die der Zugriff
 * auf Objekte geprueft werden soll.
 * 
 */
public class CheckUserAccessAction extends Action
{
    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        try
        {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            
            // The forward is non-null only on a session timeout; each later step tests it for null
            // to decide whether to go on.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            
            CheckUserAccessActionForm actionForm = (CheckUserAccessActionForm)form;

            // Null or empty ids set the NoObjectSelected message and the finish forward, so the
            // lookup block below is skipped.
            if ((actionForm.getObjectIds() == null) || (actionForm.getObjectIds().equals("")))
            {
                FinishMessageActionForm finishForm = new FinishMessageActionForm();
                finishForm.setMessage("valdator.roiwebui.NoObjectSelected");
                request.setAttribute("FinishMessageActionForm", finishForm);
                actionForward = mapping.findForward("finishCheckUserAccess");
            }
            
            if (actionForward == null)
            {
                SessionController sessionController = login.getSessionController();
                // For "17,42" countTokens gives 2 and only 17 is read below. A string of commas
                // alone gives 0 tokens, so nothing is stored and the CheckUserAccessMessage
                // further down is still shown.
                StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
                GlobalObjectClientBean gocb;
                String objectId;
                
                int len = stObject.countTokens();
                
                // nur das erste Objekt wird verwendet
                if (len > 0)
                {
                    objectId = stObject.nextElement().toString();
                    
                    // A non-numeric token makes new Long throw NumberFormatException, which ends
                    // in the catch at the bottom with a null forward.
                    gocb = sessionController.getGlobalObjectById(new Long(objectId));
                    
                    if (gocb instanceof DirectoryObjectClientBean)
                    {
                        // The object stays on the session controller for later access checks in
                        // this session until DisableCheckUserAccessAction sets it back to null.
                        sessionController.setCheckAccessUser((DirectoryObjectClientBean)gocb);
                        
                        String userOrGroup = "USER";
                        
                        // This test runs only inside the directory-object branch; any directory
                        // object that is not a group is labelled USER.
                        if (gocb instanceof DirectoryGroupObjectClientBean)
                            userOrGroup = "GROUP";

                        HttpSession httpSession = WebHelper.getSession(request);
                        
                        // Name and type are kept in the HTTP session under the two keys that
                        // DisableCheckUserAccessAction removes.
                        httpSession.setAttribute("CheckAccessObjectName", gocb.getName());
                        httpSession.setAttribute("CheckAccessObjectType", userOrGroup);
                    }
                    else
                    {
                        // An object that is not a directory object is rejected with
                        // NoUserGroupMessage, and nothing is stored.
                        FinishMessageActionForm finishForm = new FinishMessageActionForm();
                        finishForm.setMessage("valdator.roiwebui.checkuseraccess.message.NoUserGroupMessage");
                        request.setAttribute("FinishMessageActionForm", finishForm);
                        actionForward = mapping.findForward("finishCheckUserAccess");
                    }
                }
                
                // Still null here only when the first object was accepted or no token was found;
                // both cases report CheckUserAccessMessage.
                if (actionForward == null)
                {
	    	        FinishMessageActionForm finishForm = new FinishMessageActionForm();
	    	        finishForm.setMessage("valdator.roiwebui.checkuseraccess.message.CheckUserAccessMessage");
	    	        request.setAttribute("FinishMessageActionForm", finishForm);
	    	        actionForward = mapping.findForward("finishCheckUserAccess");
                }
            }
            
            return actionForward;
        }
        catch (Exception e)
        {
            // The exception is only printed, and control falls through to return null, so Struts
            // performs no forward.
            e.printStackTrace(System.err);
        }
    	   	
    	return null;
    }
}
