/*
 * Prepares the mail tab of the user profile edit mask. It reads the user's delete-drafts
 * preference and builds one MailFooterBean per sender address from MailUtils. Each bean is filled
 * with footer text from a file named after the address under the user's /Home/<user>/MyAdmin/Mail
 * folder. Both results go onto the action form as "deleteDrafts" and "mailFooterList". The footer
 * file naming and the '$' masking of addresses must stay in step with the mail tab save action,
 * which writes those files and reads the masked form attributes.
 */
package valdator.roiwebui.editmasks.appuserprofileobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.common.beans.SenderAddressBean;
import valdator.roi.common.utils.MailUtils;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.appuserprofileobject.beans.MailFooterBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppUserProfileObjectMailTabLoadAction implements EditMaskLoadActionInterface {

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {

        DirectoryUserObjectClientBean user = sessionController.getLoginUser();
        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.DeleteDrafts");
        // "true" is the default only when the user has no stored profile entry; a stored value is
        // passed through as is, without checking that it is "true" or "false".
        String deleteDrafts = "true";

        if (aupocb != null) {
            deleteDrafts = aupocb.getAppValue();
        }
        actionForm.setAttribute("deleteDrafts", deleteDrafts);

        MailUtils mailUtils = new MailUtils(sessionController);
        ArrayList fromAddressList = mailUtils.getAllSenderAddresses();
        String userName = sessionController.getLoginUser().getName();

        ArrayList mailFooterList = new ArrayList();
        boolean hasDefault = false;
        int len = fromAddressList.size();

        for (int i = 0; i < len; i++) {

            SenderAddressBean senderBean = (SenderAddressBean) fromAddressList.get(i);

            MailFooterBean actFooter = new MailFooterBean();
            actFooter.setFromAddress(senderBean.getFromAddress());
            actFooter.setDefaultFromAddress(senderBean.isDefaultFromAddress());
            actFooter.setFromAddressMasked(senderBean.getFromAddress().replace('.', '$'));

            // Tracks whether any sender is flagged default, so the step after the loop can tell if
            // one must be chosen.
            if(actFooter.isDefaultFromAddress()) {
                hasDefault = true;
            }

            FileObjectClientBean footerObject = null;

            // The footer lives at /Home/<user>/MyAdmin/Mail/MailFooter_<address>.txt, with the
            // address dots kept; any lookup exception is swallowed, leaving footerObject null.
            try {
                String footerName = new StringBuffer().append("MailFooter_").append(actFooter.getFromAddress()).append(".txt").toString();
                footerObject = (FileObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append("/Home/").append(userName).append("/MyAdmin/Mail/").append(footerName).toString());
            } catch(Exception ex) {}

            // Only a found file has its content stream read into a string; otherwise the bean
            // keeps whatever footer text it starts with.
            if(footerObject != null) {
                StringUtils stringUtils = new StringUtils();
                String mailFooterText = stringUtils.streamToString(footerObject.getContentStream());
                actFooter.setMailFooterText(mailFooterText);
            }

            mailFooterList.add(actFooter);
        }

        // When no sender is flagged default, the first entry is promoted so one address is
        // preselected; the isEmpty check keeps get(0) from failing when the user has no sender
        // addresses.
        if(!hasDefault && !mailFooterList.isEmpty()) {
            ((MailFooterBean) mailFooterList.get(0)).setDefaultFromAddress(true);
        }

        actionForm.setAttribute("mailFooterList", mailFooterList);

        return null;
    }

    /**
     * This tab needs no post-load work.
     */
    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        return null;
    }

}
