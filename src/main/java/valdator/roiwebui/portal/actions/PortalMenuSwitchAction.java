/*
 * Struts action that switches the portal menu to the id now on the form and remembers that choice.
 * It reselects the matching entry in the form's list, then writes the id as text into the user's
 * "webui" application profile under the LastPortalMenu keyword. It creates the profile when none
 * exists and updates it otherwise. The load action reads this value back when the form has no menu
 * id.
 */
package valdator.roiwebui.portal.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.portal.actionforms.PortalMenuActionForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Switches the selected main menu and stores its id in the user profile
 * "valdator.roiwebui.LastPortalMenu".
 */
public class PortalMenuSwitchAction extends Action {
    
    
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        
        try {
            
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {

            	SessionController sessionController = login.getSessionController();
            	PortalMenuActionForm actionForm = (PortalMenuActionForm)form;
            	
            	// If the id matches no entry in the current list, the previous selection is kept.
            	// The id is still saved.
            	actionForm.setNewActualMenuEntry(actionForm.getActualMenuId());
            	
    			AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
                AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser().getApplicationUserProfile("webui", "valdator.roiwebui.LastPortalMenu");
				// An existing profile is bound to the facade and updated. Without one, a new
				// profile is created.
				boolean create = true;
                if(aupocb != null) {
                	auposf.setGlobalObject(aupocb);
                	create = false;
                }
                
                // Stored as a decimal string, for example 42 becomes "42", which the load action
                // parses back with Long.
                String lastPortalMenu = (new Long(actionForm.getActualMenuId())).toString();
                // The value, keyword and application must all be set before create or update runs.
                auposf.setWithTransaction(true);
                auposf.setValue(lastPortalMenu);
                auposf.setKeyword("valdator.roiwebui.LastPortalMenu");
                auposf.setApplication("webui");

                if(create) {
                	auposf.create();
                }
                else {
                	auposf.update();
                }

                
            	actionForward = mapping.findForward("showPortalMenu");
            }

            return actionForward;
        } catch (Exception e) {
            // Any failure, including one while saving the profile, is printed, and null is
            // returned.
            e.printStackTrace(System.err);
            return null;
        }
    }
}
