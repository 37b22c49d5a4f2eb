/*
 * Saves the main edit tab of a mail object, either as a draft (form action "save") or queued in
 * the outbox (any other action). preSaveTabValues fills a MailObjectSessionFacade with status,
 * name, addresses and subject, and creates or updates the mail. It then creates or updates the
 * plain-text body through a MailDocumentObjectSessionFacade and reconciles attachments against the
 * form's file list. Finally it deletes the old draft after sending, or builds the RFC 822 form of
 * a draft, and puts a CloseTabInfoBean on the request so the tab closes and refreshes.
 */
package valdator.roiwebui.editmasks.mailobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.agents.mail.SendMail;
import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailAttachmentsRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailBodyRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MailDocumentObjectSessionFacade;
import valdator.roi.sessionfacade.beans.MailObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.editmasks.mailobject.common.MailObjectHelper;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class for save mail object data in main tab.
 */
public class MailObjectMainTabSaveAction implements EditMaskSaveActionInterface {

    /**
     * Runs the whole save before the generic tab handling and always returns null, since
     * actionForward is never reassigned. The mail must be created or updated first, because the
     * body, attachments and ACL copies all hang off the returned mailObject.
     */
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
                                          HttpServletRequest request,
                                          SessionController sessionController,
                                          ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        StringUtils stringUtils = new StringUtils();

        boolean isDraft = false;

        MailObjectSessionFacade mosf = new MailObjectSessionFacade(sessionController);
        MailDocumentObjectSessionFacade mdosf = new MailDocumentObjectSessionFacade(sessionController);

        // Enables transactions on the mail facade; the body facade gets the same setting once the
        // mail object exists.
        mosf.setWithTransaction(true);
        boolean sendMail = true;
        String toBoxPath = "";
        // Only the literal action "save" makes a draft: no sending, the Drafts folder as target,
        // and isDraft set. Every other action value sends via the outbox.
        if (actionForm.getAttribute("action").equals("save")) {
            sendMail = false;
            toBoxPath = "/Mail/Drafts";
            isDraft = true;
        } else {
            toBoxPath = "/Mail/outbox";
        }
        boolean create = true;

        MailObjectClientBean oldMail = null;
        // Only the first id of the comma-separated objectIds is loaded, so "42,57" edits object 42
        // and ignores 57.
        if (actionForm.getObjectIds() != null) {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),
                    ",");
            String objectId = st.nextElement().toString();
            oldMail = (MailObjectClientBean) sessionController
                    .getGlobalObjectById(new Long(objectId));
        }

        // An existing mail is updated in place only when saving a draft and its status is "drafts"
        // or "error". Sending always creates a new mail in the outbox, and the old draft is
        // removed near the end of the method.
        if (oldMail != null
                && sendMail == false
                && (oldMail.getMailStatus().equals("drafts") || oldMail
                .getMailStatus().equals("error"))) {
            mosf.setGlobalObject(oldMail);
            create = false;
        } else {
            // Target folder is the login user's home folder path plus the box suffix, e.g.
            // "/users/u1" + "/Mail/outbox" gives "/users/u1/Mail/outbox".
            String fullToBoxPath = new StringBuffer()
                    .append(sessionController.getLoginUser()
                            .getPrimrayUserProfile().getHomeFolder()
                            .getAnyFolderPath()).append(toBoxPath).toString();
            mosf.setDestinationFolder((FolderObjectClientBean) sessionController
                    .findGlobalObjectByPath(fullToBoxPath));

        }

        // MAILSTATUS
        if (sendMail) {
            // The create date is stamped only when sending; draft saves leave it unchanged.
            mosf.setAttribute("MAILSTATUS", "outbox");
            mosf.setAttribute(MailObjectClientBean.CREATEDATE_ATTRIBUTE,
                    new Date());
        } else {
            mosf.setAttribute("MAILSTATUS", "drafts");
        }

        // NAME
        mosf.setNameWithId(true);
        // A subject "Report" yields "Report_$$ID$$.eml" before strReplaceToFilename adjusts it for
        // filenames. A null subject appends as the text "null", since StringBuffer does that.
        String fileName = new StringBuffer().append(
                (String) actionForm.getAttribute("subject")).append("_")
                .append("$$ID$$").append(".eml")
                .toString();
        mosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, stringUtils
                .strReplaceToFilename(fileName));

        // FROMADRESS
        String[] fromAddress = new String[1];
        String mailOwnerName = sessionController.getLoginUser()
                .getInfoUserProfile().getFullName();
        // With a non-empty full name the sender becomes "Full Name <address>"; otherwise the bare
        // form address is used. Both cases are stored as a one-element array.
        if (mailOwnerName != null && !mailOwnerName.equals("")) {
            fromAddress[0] = new StringBuffer().append(mailOwnerName)
                    .append(" <").append(
                            (String) actionForm.getAttribute("fromAddress"))
                    .append(">").toString();
        } else {
            fromAddress[0] = (String) actionForm.getAttribute("fromAddress");
        }
        mosf.setAttribute("FROMADDRESS", fromAddress);

        // TOADRESS
        MailObjectHelper moHelper = new MailObjectHelper();
        // To, CC and BCC fields each go through the same helper conversion from the raw form
        // string.
        mosf.setAttribute("TOADDRESS", moHelper.generateToAddresses(
                (String) actionForm.getAttribute("toAddress"), sessionController));

        mosf.setAttribute("CCADDRESS", moHelper.generateToAddresses(
                (String) actionForm.getAttribute("ccAddress"), sessionController));

        mosf.setAttribute("BCCADDRESS", moHelper.generateToAddresses(
                (String) actionForm.getAttribute("bccAddress"), sessionController));

        // SUBJECT
        mosf.setAttribute("SUBJECT", (String) actionForm.getAttribute("subject"));

        // save object;
        MailObjectClientBean mailObject = null;
        // The create flag was cleared only in the draft-update case above, so every send produces
        // a new mail object.
        if (create == true) {
            mailObject = (MailObjectClientBean) mosf.create();
        } else {
            mailObject = (MailObjectClientBean) mosf.update();
        }

        mdosf.setWithTransaction(true);

        // <<----- body -------------------------------------------------------
        boolean createBody = true;
        // The first existing body with MIME type text/plain, compared case-insensitively, is
        // reused and updated. If there are no bodies or none is plain text, a new body document is
        // created.
        GlobalObjectClientBean[] mailBodies = mailObject.getMailBodies();
        MailDocumentObjectClientBean mailTextBody = null;
        if (mailBodies != null) {
            int bodyLen = mailBodies.length;
            for (int i = 0; i < bodyLen; i++) {

                if (((MailDocumentObjectClientBean) mailBodies[i]).getFormat()
                        .getMimeType().equalsIgnoreCase("text/plain") == true) {
                    mailTextBody = (MailDocumentObjectClientBean) mailBodies[i];
                    mdosf.setGlobalObject(mailTextBody);
                    createBody = false;
                    break;
                }
            }
        }

        String body = (String) actionForm.getAttribute("text");

        // The localized footer file is appended only when sending, and only if it is found; drafts
        // store the text exactly as typed.
        if (sendMail == true) {
            RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
            FileObjectClientBean messageObject = webUIHelper
                    .findFileObjectInFolderWithLanguage(
                            sessionController,
                            "/valdator/roi/MailFooter",
                            request);
            if (messageObject != null) {
                body = new StringBuffer()
                        .append(body)
                        .append(
                                stringUtils
                                        .streamToString(messageObject
                                                .getContentStream())).toString();
            }
        }

        // The body content is replaced completely with the form text, plus the footer when one was
        // appended.
        mdosf.setContentStream(stringUtils.stringToStream(body));
        mdosf.setNameWithId(true);
        // Every text body gets the same name pattern, with the id token filled in through
        // setNameWithId.
        fileName = "(Text) $$ID$$.txt";
        mdosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName);

        // The body inherits the mail's ACL so that anyone who can see the mail can see its text.
        mdosf.setAccessControlList(mailObject.getAcl());

        MailDocumentObjectClientBean mdocb = null;
        // A newly created body must be linked with a mail-body relation. A reused body is already
        // related, so it is only updated.
        if (createBody == true) {
            mdocb = (MailDocumentObjectClientBean) mdosf.create();
            mailObject.addRelationship(mdocb,
                    new MailBodyRelationObjectClientBeanDefinition(
                            sessionController));
        } else {
            mdocb = (MailDocumentObjectClientBean) mdosf.update();
        }
        // ----- body ------------------------------------------------------->>

        // <<----- attachments -----------------------------------------------

        GlobalObjectClientBean[] alreadyAttachedObjects = mailObject
                .getMailAttachments();
        // Maps the id string of each current attachment to an unused value. Ids still present
        // after the file-list loop are attachments the user removed, and they are deleted below.
        Hashtable alreadyAttached = new Hashtable();
        if (alreadyAttachedObjects != null) {
            int alreadyAttachedLen = alreadyAttachedObjects.length;
            for (int i = 0; i < alreadyAttachedLen; i++) {
                alreadyAttached.put(new StringBuffer().append("").append(
                        alreadyAttachedObjects[i].getId()).toString(), "");
            }
        }

        // The fileList holds entries separated by "$//$", and each entry's id is its
        // "||"-separated field at position 1. Entries whose id is "-1" are neither attached nor
        // matched against existing attachments.
        String[] fileEntries = stringUtils.getStringArrayFromString(
                (String) actionForm.getAttribute("fileList"), "$//$");
        int fileEntriesLen = fileEntries.length;
        for (int i = 0; i < fileEntriesLen; i++) {
            String element = fileEntries[i];
            String attaId = stringUtils.getStringFromPos(element, "||", 1);
            // New ids are attached. Ids that are already attached are removed from the map, so
            // they survive the cleanup loop.
            if (!attaId.equals("-1") && alreadyAttached.containsKey(attaId) == false) {
                GlobalObjectClientBean attachmentObject = sessionController
                        .getGlobalObjectById(new Long(attaId));
                // existing mailattachments
                if (attachmentObject instanceof MailObjectClientBean) {
                    // A mail chosen as an attachment is linked directly rather than copied.
                    MailAttachmentsRelationObjectClientBeanDefinition marDef = new MailAttachmentsRelationObjectClientBeanDefinition(
                            sessionController);
                    // Parameter are set, because the object shouldn't be removed
                    marDef.setSystemOption("doNotLeaveMainObject", "");
                    mailObject.addRelationship(attachmentObject, marDef);
                } else {

                    // Any other object is copied into a new mail document with its own
                    // transactional facade, taking the source's content, name and the mail's ACL.
                    // The copy is then linked as an attachment.
                    MailDocumentObjectSessionFacade mdosfAtta = new MailDocumentObjectSessionFacade(
                            sessionController);
                    mdosfAtta.setWithTransaction(true);

                    mdosfAtta
                            .setContentStream(((FileObjectClientBean) attachmentObject)
                                    .getContentStream());
                    mdosfAtta
                            .setAttribute(
                                    GlobalObjectClientBean.NAME_ATTRIBUTE,
                                    attachmentObject.getName());
                    mdosfAtta.setAccessControlList(mailObject.getAcl());
                    MailDocumentObjectClientBean mdocbAtta = (MailDocumentObjectClientBean) mdosfAtta
                            .create();
                    mailObject.addRelationship(mdocbAtta,
                            new MailAttachmentsRelationObjectClientBeanDefinition(
                                    sessionController));

                    // The source object is deleted after copying only if it is not attached to
                    // anything, not allocated through an allocation relation, and has no folder
                    // path. This removes an object that belongs nowhere else once its content
                    // lives in the mail.
                    boolean isAttached = false;
                    GlobalObjectClientBean[] objAttachedTo = attachmentObject
                            .getAllAttachedTo();
                    if (objAttachedTo != null && objAttachedTo.length > 0) {
                        isAttached = true;
                    }
                    GlobalObjectClientBean[] objAttachedAsFile = attachmentObject
                            .getAllocatedToFromType(AllocationRelationObjectClientBean.CLASS_NAME);
                    if (objAttachedAsFile != null
                            && objAttachedAsFile.length > 0) {
                        isAttached = true;
                    }
                    if (!isAttached) {
                        String folderPath = null;
                        // A failure to resolve a folder path counts the same as having none, which
                        // makes the object eligible for deletion.
                        try {
                            folderPath = attachmentObject.getAnyFolderPath();
                        } catch (Exception e) {
                            // has no folder
                        }
                        if (folderPath == null || folderPath.equals("") == true) {
                            attachmentObject.delete();
                        }
                    }
                }
            } else if (alreadyAttached.containsKey(attaId)) {
                alreadyAttached.remove(attaId);
            }
        }
        if (mailObject != null) {

            // Each remaining id was attached before but is missing from the form's list. Passing
            // the mail as the parent folder tells delete which relation to remove.
            Enumeration enumer = alreadyAttached.keys();
            while (enumer.hasMoreElements()) {
                String id = (String) enumer.nextElement();

                GlobalObjectClientBean gocb = sessionController
                        .getGlobalObjectById(new Long(id));
                SuperObjectClientBeanDefinition def = gocb
                        .getDefinition(sessionController);
                def.setSystemOption("parentFolderOfDeleteObject", mailObject);

                gocb.delete(def);
            }
        }
        // ----- attachments -----------------------------------------------

        SendMail sm = new SendMail(sessionController);
        // The user's DeleteDrafts preference defaults to "true" when the profile entry is absent.
        AppUserProfileObjectClientBean aupocb = sessionController
                .getLoginUser().getApplicationUserProfile("webui",
                        "valdator.roiwebui.DeleteDrafts");
        String deleteDrafts = "true";
        if (aupocb != null) {
            deleteDrafts = aupocb.getAppValue();
        }
        // After sending a mail that was a draft or error mail, the old object is removed from the
        // Drafts folder, unless the preference says otherwise.
        if (sendMail == true && oldMail != null
                && deleteDrafts.equals("true")
                && (oldMail.getMailStatus().equals("drafts") || oldMail
                .getMailStatus().equals("error"))) {
            String draftsBoxPath = new StringBuffer()
                    .append(
                            sessionController.getLoginUser()
                                    .getPrimrayUserProfile().getHomeFolder()
                                    .getAnyFolderPath()).append("/Mail/Drafts")
                    .toString();
            Long draftsFolderId = sessionController.findGlobalObjectByPath(
                    draftsBoxPath).getId();
            // Each hashtable value is a Vector of objects along one path from the Drafts folder to
            // the old mail. The second-to-last element is the folder that directly contains the
            // mail, and it is used as the delete parent.
            Hashtable parentsHash = oldMail.getAllFolderPathObjects(draftsFolderId);
            // rth is set to null only after a successful end(), so the finally block aborts only
            // when begin, a delete or end threw. Exceptions are printed and not rethrown, so the
            // send itself still counts as saved.
            RoiTransactionHandler rth = new RoiTransactionHandler();
            try {
                rth.begin();
                Enumeration enumeration = parentsHash.elements();
                while (enumeration.hasMoreElements()) {
                    Vector pathPieces = (Vector) enumeration.nextElement();
                    int pathLen = pathPieces.size();
                    SuperObjectClientBeanDefinition def = oldMail.getDefinition(sessionController);
                    GlobalObjectClientBean folderObject = (GlobalObjectClientBean) pathPieces
                            .get(pathLen - 2);
                    def.setSystemOption("parentFolderOfDeleteObject",
                            folderObject);
                    oldMail.delete(def);
                }
                rth.end();
                rth = null;
            } catch (Exception e) {
                e.printStackTrace(System.err);
            } finally {
                if (rth != null) {
                    rth.abort();
                }
            }
        } else if (isDraft == true) {
            RoiTransactionHandler rth = new RoiTransactionHandler();
            try {
                rth.begin();
                sm.generateRFC822(mailObject);
                rth.end();
                rth = null;
            } catch (Exception e) {
                e.printStackTrace(System.err);
            } finally {
                if (rth != null) {
                    rth.abort();
                }
            }
        }
        // CloseTab
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        // Tells the UI which tab to close and requests a refresh of the portal tab, so the saved
        // mail shows up in its folder list.
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);

        return actionForward;
    }

    /**
     * Nothing remains to do after the generic save, because preSaveTabValues already stored
     * everything.
     */
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
                                           GenericEditMaskActionForm actionForm,
                                           HttpServletRequest request,
                                           SessionController sessionController,
                                           ActionMapping mapping) throws Exception {

        return null;
    }

}
