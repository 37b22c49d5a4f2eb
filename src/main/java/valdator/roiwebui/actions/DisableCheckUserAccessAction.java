/*
 * Ends the access check that CheckUserAccessAction started. After the session timeout check, it
 * clears the check user on the session controller and removes the CheckAccessObjectName and
 * CheckAccessObjectType session attributes. It then forwards to finishDisableCheckUserAccess with
 * the DisableCheckUserAccessMessage in a FinishMessageActionForm request attribute. On a timeout
 * the timeout forward is returned and nothing is cleared.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.CheckUserAccessActionForm;
import valdator.roiwebui.actionforms.FinishMessageActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;

import java.io.IOException;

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
 * Diese Klasse beendet die Zugriffspruefung fuer einen User bzw. eine Gruppe.
 * 
 */
public class DisableCheckUserAccessAction extends Action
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
            
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            
            CheckUserAccessActionForm actionForm = (CheckUserAccessActionForm)form;

            if (actionForward == null)
            {
                SessionController sessionController = login.getSessionController();
                
                // Setting null undoes the setCheckAccessUser call made by CheckUserAccessAction
                // for the rest of this session.
                sessionController.setCheckAccessUser(null);
                
                HttpSession httpSession = WebHelper.getSession(request);
                
                // removeAttribute does nothing for a name that is not present, so running this
                // action twice still ends with the message.
                httpSession.removeAttribute("CheckAccessObjectName");
                httpSession.removeAttribute("CheckAccessObjectType");
                
                if (actionForward == null)
                {
                    // The message key travels in the same request attribute name that
                    // CheckUserAccessAction uses for its results.
                    FinishMessageActionForm finishForm = new FinishMessageActionForm();
                    finishForm.setMessage("valdator.roiwebui.checkuseraccess.message.DisableCheckUserAccessMessage");
                    request.setAttribute("FinishMessageActionForm", finishForm);
                    actionForward = mapping.findForward("finishDisableCheckUserAccess");
                }
            }

            return actionForward; 
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    	    	    	    	    	    	        	
    	// Reached only after a printed exception; the null forward means Struts performs no
    	// forward.
    	return null;    	        
    }
}
