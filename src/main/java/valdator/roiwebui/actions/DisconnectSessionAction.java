/*
 * Lets an administrator disconnect other sessions. The form holds comma-separated ids of
 * session-info objects. For each id, the stored session id is read and looked up in SessionHolder,
 * and the controller found there is disconnected. Non-admin users and empty id lists go straight
 * to finish with no effect, and a timeout returns the timeout forward.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SessionHolder;
import valdator.roiwebui.actionforms.DisconnectSessionActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
 * Diese Klasse trennt eine Session
 * 
 */
public class DisconnectSessionAction extends Action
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
        	ActionForward af = null;
        	
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            
            // On a session timeout, the timeout forward is returned.
            if (actionForward == null)
            {
    	        //Daten aus dem DisconnectSessionActionForm
    	        DisconnectSessionActionForm actionForm = (DisconnectSessionActionForm)form;

        		SessionController sessionController = login.getSessionController(); 
                
        		// Only admin-enabled controllers disconnect anything; other users still get the
        		// finish forward, with no change and no error.
        		if (sessionController.isAdminEnabled())
                {
                	String objectId;
                	actionForm.getObjectIds();
                	
        	        if ((actionForm.getObjectIds() != null) && (!actionForm.getObjectIds().equals("")))
        	        {
        	        	  
        		        StringTokenizer stt = new StringTokenizer(actionForm.getObjectIds(), ",");
        		        
        		        while (stt.hasMoreElements())
        		        {        		        	
        		        	// Each token must be the numeric id of a SessionInfoObjectClientBean.
        		        	// A bad number or another object type throws, so sessions earlier in
        		        	// the list stay disconnected and later ones are not processed.
        		        	objectId = (String)stt.nextElement();
        		        	
        		        	SessionInfoObjectClientBean sessionInfo = (SessionInfoObjectClientBean)sessionController.getInternalObjectById(new Long(objectId));
        		        	
        		        	// Concatenating with an empty string turns the stored session id into
        		        	// the String key used for the SessionHolder lookup.
        		        	String sessionId = "" + sessionInfo.getSiSessionId(); 
        		        	
        		        	SessionHolder sessionHolder = SessionHolder.getInstance();
        		        	
        		        	SessionController sessionController1 = sessionHolder.getSession(sessionId);

        		        	// A null result means SessionHolder holds no session under that id,
        		        	// and the id is skipped without any message.
        		        	if (sessionController1 != null)
        		        	{
        		        		System.err.println("disconnecting session: " + sessionController1.getSessionId());
        		        		sessionController1.disconnect();
        		        	}
        		        }
        	        }
                }

        		af = mapping.findForward("finish");
    		}
            else
            {
                af = actionForward;
            }

            return af; 
        }
        catch (Exception e)
        {
            // The exception is only printed, and the method then returns null, so Struts performs
            // no forward.
            e.printStackTrace(System.err);
        }
    	    	    	    	    	    	        	
    	return null;    	        
    }
}
