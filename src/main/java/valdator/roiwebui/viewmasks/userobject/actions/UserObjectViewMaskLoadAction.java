/*
 * Struts action that loads a directory user by the form's object id. It copies the user's name,
 * full name, description, joined email addresses, owner and creation and modification data into
 * the UserObjectViewMaskActionForm. It then forwards to "showUserMask", unless the session timeout
 * check has already supplied a forward.
 */
package valdator.roiwebui.viewmasks.userobject.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.viewmasks.userobject.actionforms.UserObjectViewMaskActionForm;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserObjectViewMaskLoadAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // The timeout forward is taken first, but the user data is still loaded. At the end,
            // this forward wins over "showUserMask".
            ActionForward actionForward = login.checkSessionTimeOut(mapping);

            UserObjectViewMaskActionForm actionForm = (UserObjectViewMaskActionForm) form;

            if (actionForm != null) {
                SessionController sessionController = login.getSessionController();

                // The id is parsed as a Long, and the loaded object must be a directory user or
                // the cast fails and ends in the catch below.
                DirectoryUserObjectClientBean user = (DirectoryUserObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getObjectId()));
                InfoUserProfileObjectClientBean infoUser = user.getInfoUserProfile();
                EmailUserProfileObjectClientBean[] emailUser = user.getEmailUserProfiles();

                actionForm.setName(user.getName());

                RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
                WebContext context = WebContext.getInstance(request);

                // The info profile must exist, because its full name is read without a null check.
                actionForm.setFullName(infoUser.getFullName());
                actionForm.setDescription(user.getDescription());
                // Addresses are joined in profile order with "; ", so profiles A and B give "A;
                // B". A null array gives "".
                String emailAddresses = "";
                if (emailUser != null) {
                    int len = emailUser.length;

                    for (int i = 0; i < len; i++) {
                        if (!emailAddresses.equals("")) {
                            emailAddresses += "; ";
                        }

                        emailAddresses += emailUser[i].getEmailAddress();
                    }
                }
                actionForm.setEmailAddress(emailAddresses);

                // Owner and last modifier are read without null checks, so both must be set on the
                // user.
                actionForm.setOwner(user.getOwner().getName());
                actionForm.setCreateDate(user.getCreateDate());
                actionForm.setLastModifier(user.getLastModifier().getName());
                actionForm.setLastModifyDate(user.getLastModifyDate());
            }
            // "showUserMask" is used only when the timeout check returned no forward.
            if(actionForward == null) {
            	actionForward = mapping.findForward("showUserMask");
            }
            return actionForward;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }
}
