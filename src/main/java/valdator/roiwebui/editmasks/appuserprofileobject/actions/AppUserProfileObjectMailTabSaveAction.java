/*
 * Saves the mail tab. It first stores the delete-drafts flag as the user's "webui" /
 * "valdator.roiwebui.DeleteDrafts" profile value. It then writes one footer text file per sender
 * address into /Home/<user>/MyAdmin/Mail, creating that folder when it is absent. Each footer's
 * text comes from the form attribute "mailFooter_" plus the address with dots replaced by '$', the
 * masking the mail tab load action applies. Existing objects are updated in place and missing ones
 * are created, all through session facades with transactions switched on.
 */
package valdator.roiwebui.editmasks.appuserprofileobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.common.beans.SenderAddressBean;
import valdator.roi.common.utils.MailUtils;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppUserProfileObjectMailTabSaveAction implements EditMaskSaveActionInterface {

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {

        DirectoryUserObjectClientBean user = sessionController.getLoginUser();

        AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);

        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.DeleteDrafts");
        // An existing entry is bound to the facade and updated, so repeated saves change the same
        // profile object rather than adding another one for the keyword.
        boolean create = true;

        if (aupocb != null) {
            auposf.setGlobalObject(aupocb);
            create = false;
        }

        // Anything but exactly "true", including a missing attribute, is stored as "false".
        String deleteDrafts = "false";
        if (actionForm.getAttribute("deleteDrafts") != null && actionForm.getAttribute("deleteDrafts").equals("true")) {
            deleteDrafts = "true";
        }

        // Keyword, application and owner are set on both the create and the update path, so an
        // update rewrites them too.
        auposf.setWithTransaction(true);
        auposf.setValue(deleteDrafts);
        auposf.setKeyword("valdator.roiwebui.DeleteDrafts");
        auposf.setApplication("webui");
        auposf.setDirectoryUserObject(user);

        if (create) {
            auposf.create();
        } else {
            auposf.update();
        }

        MailUtils mailUtils = new MailUtils(sessionController);
        ArrayList mailAddressList = mailUtils.getAllSenderAddresses();
        String userName = user.getName();
        FolderObjectClientBean myAdminMailFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append("/Home/").append(userName).append("/MyAdmin/Mail").toString());

        // The folder is created with its full path only when the lookup found nothing; an
        // exception there is swallowed and the folder variable stays null.
        if(myAdminMailFolder == null) {
            try {
                RoiFileSystem rfs = new RoiFileSystem(sessionController);
                myAdminMailFolder = rfs.createFullpath(new StringBuffer().append("/Home/").append(userName).append("/MyAdmin/Mail").toString());
            } catch(Exception e) {}
        }

        int len = mailAddressList.size();
        for(int i=0;i<len;i++) {

            FileObjectClientBean footerObject = null;
            String mailAddress = ((SenderAddressBean)mailAddressList.get(i)).getFromAddress();
            String attributeName = new StringBuffer().append("mailFooter_").append(mailAddress.replace('.', '$')).toString();
            String footerName = new StringBuffer().append("MailFooter_").append(mailAddress).append(".txt").toString();
            // A new facade per address keeps the object bound for one footer from being reused for
            // the next.
            FileObjectSessionFacade foSf = new FileObjectSessionFacade(sessionController);
            foSf.setWithTransaction(true);

            try {
                footerObject = (FileObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer().append("/Home/").append(userName).append("/MyAdmin/Mail/").append(footerName).toString());
            } catch(Exception ex) {}

            boolean update = false;
            // A new file needs a destination folder; an existing file is bound as the global
            // object instead and updated in place.
            if(footerObject == null) {
                foSf.setDestinationFolder(myAdminMailFolder);
            } else {
                foSf.setGlobalObject(footerObject);
                update = true;
            }

            // The name is set on both paths, so an updated file keeps the name derived from its
            // address.
            foSf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, footerName);

            StringUtils stringUtils = new StringUtils();
            // Whatever string the form holds for this address becomes the file content, so every
            // address in the sender list gets a file written on each save.
            foSf.setContentStream(stringUtils.stringToStream((String) actionForm.getAttribute(attributeName)));

            if(update) {
                foSf.update();
            } else {
                foSf.create();
            }
        }

        return null;
    }

    /**
     * This tab needs no post-save work.
     */
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        return null;
    }

}
