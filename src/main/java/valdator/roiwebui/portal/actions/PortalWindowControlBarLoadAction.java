/*
 * Struts action that prepares the window control bar. After the session check, it splits the
 * window description at the first "||" into the description and a hint text, stores both back on
 * the form, and forwards to the control bar view.
 */
package valdator.roiwebui.portal.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.portal.actionforms.PortalWindowControlBarActionForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalWindowControlBarLoadAction extends Action {
    
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        
        try {
            
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {
            	
            	PortalWindowControlBarActionForm actionForm = (PortalWindowControlBarActionForm)form;

            	// the description may carry a hint text, separated by "||"
            	String wd = actionForm.getWindowDescription();
            	// Example: "Orders||Open list" becomes description "Orders" and hint "Open list".
            	// For "a||b||c", only the first "||" splits, giving "a" and "b||c".
            	if(wd != null && wd.indexOf("||") != -1) {
                	String descr = wd.substring(0, wd.indexOf("||"));
                	String hint = wd.substring(wd.indexOf("||")+2);

                	actionForm.setHintText(hint);
                	actionForm.setWindowDescription(descr);
            	}
            	else {
            		// Without a separator, the hint is set to empty rather than left null, and the
            		// description is left as it is, possibly null.
            		actionForm.setHintText("");
            	}
            	
                actionForward = mapping.findForward("showPortalWindowControlBar");
            }

            return actionForward;
        } catch (Exception e) {
            // Failures are printed, and null is returned with no forward.
            e.printStackTrace(System.err);
            return null;
        }
    }
}
