/*
 * Struts action that stores the entry chosen in the ExeMan profile list as the logged-in user's
 * default. The chosen id is written to the user's application profile under "desk4web" and
 * "valdator.desk4web.ExeManProfile", creating the profile or updating it, and is also copied into
 * the HTTP session as "ExeManProfile". It then shows the list again, or forwards to "listExpired"
 * when the session list form is gone or any step throws.
 */
package valdator.desk4web.exeman.list.actions;

import valdator.desk4web.exeman.list.actionforms.D4wExeManListHolderActionForm;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wExeManProfileListSetStandardAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        try {

            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            ActionForward actionForward = (login.checkSessionTimeOut(mapping));
            // On session timeout the timeout forward is returned before anything is read or
            // written.
            if (actionForward != null) {
                return actionForward;
            }
            SessionController sessionController = 
                login.getSessionController();
            D4wExeManListHolderActionForm listHolderActionForm 
            	= (D4wExeManListHolderActionForm) form;

            // Listenparameter setzen
            ListHolderHelper listHolderHelper
                = new ListHolderHelper(request);

            // Looks up the list form kept in the session for this holder form; it comes back null
            // when the list has expired.
            ListActionForm listForm 
                = listHolderHelper.getSessionActionForm(listHolderActionForm, null);
            
            // Liste kann null sein(bei 'verfallenen' listen)
            if (listForm != null) {
                DirectoryUserObjectClientBean user = sessionController.getLoginUser();
                AppUserProfileObjectSessionFacade auposf = 
                        new AppUserProfileObjectSessionFacade(sessionController);
                auposf.setWithTransaction(true);
                // Looks up an existing profile by application and keyword; the same pair is
                // written back below, so a later call finds what this one created.
                AppUserProfileObjectClientBean aupocb =
                        user.getApplicationUserProfile(
                                "desk4web", "valdator.desk4web.ExeManProfile");
                boolean create = true; 
                // An existing profile is bound to the facade and later updated; otherwise a new
                // one is created.
                if (aupocb != null) {
                    auposf.setGlobalObject(aupocb);
                    create = false;
                } else {
                    create = true;
                }
                // The id is stored exactly as the request supplied it, both in the profile and in
                // the session.
                String exeManProfile = listHolderActionForm.getStandardItemId();
                auposf.setValue(exeManProfile);
                auposf.setKeyword("valdator.desk4web.ExeManProfile");
                auposf.setApplication("desk4web");
                // Keeps the session attribute in step with the value written to the profile.
                WebHelper.getSession(request).removeAttribute("ExeManProfile");
                WebHelper.getSession(request).setAttribute("ExeManProfile", exeManProfile);
                if (create) {
                    auposf.create();
                } else {
                    auposf.update();
                }

                // Copies values between the holder form and the session list form before the list
                // is shown again.
                listHolderActionForm.copyValues(listForm);
                actionForward = mapping.findForward("showList");
                return actionForward;
            }
            return mapping.findForward("listExpired");
        } catch (Exception ex) {
            return mapping.findForward("listExpired");
        }
        
    }
}
