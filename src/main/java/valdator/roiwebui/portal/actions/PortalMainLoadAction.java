/*
 * Struts action that loads the portal main page. After the session check passes, it fills the form
 * with a fixed list of iframe names and forwards to the main page view.
 */
package valdator.roiwebui.portal.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.portal.actionforms.PortalMainActionForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMainLoadAction extends Action {
    
    
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        
        try {
            
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A null forward means the session is still valid. Otherwise the timeout forward is
            // returned unchanged.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {

            	
            	PortalMainActionForm actionForm = (PortalMainActionForm)form;
            	
            	java.util.ArrayList al = new java.util.ArrayList();
            	// Builds the 20 names iframe0 to iframe19.
            	for(int i=0; i<20; i++) {
            		al.add("iframe" + i);
            	}
            	
            	actionForm.setIframes(al);
                actionForward = mapping.findForward("showPortalMain");;
            }

            return actionForward;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }
}
