/*
 * Deletes objects in two passes. With the ask flag set, it only resolves the comma-separated
 * object ids to display names and shows a confirmation box that posts back to
 * clipBoardDeleteAction.do. That box offers a delete-totally choice when the DeleteWithoutTrash
 * access identifier is present. Without the flag, it deletes each object the user may delete
 * inside one RoiTransactionHandler begin/end pair, passing the parent folder and the
 * expiration-date option through the object's definition. Refused objects are listed in an error
 * box; otherwise the finishClipBoard forward is returned with a tab reload.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClipBoardDeleteAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward here means the session timed out. The branches below may replace
            // it, and any non-null forward stops the request before the deletion transaction.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            ClipBoardActionForm actionForm = (ClipBoardActionForm) form;
            SessionController sessionController = login.getSessionController();
            WebContext webContext = WebContext.getInstance(request);
            WebHelper webHelper = new WebHelper();

            if (actionForm.getObjectIds() == null || actionForm.getObjectIds().equals("")) {
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
            } else if (actionForm.isAsk()) {
                // The ask pass only reads the objects to list their display names, and nothing is
                // deleted in this request.
                ArrayList objectList = new ArrayList();
                StringTokenizer delObject = new StringTokenizer(actionForm.getObjectIds(), ",");
                int len = delObject.countTokens();

                for (int i = 0; i < len; i++) {
                    GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(Long.decode(delObject
                            .nextToken()));
                    String name = webHelper.getObjectDisplayName(webContext, globalObject);
                    objectList.add(new MsgBoxListBean(name));
                }
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper
                        .getInstance(request);
                // With the DeleteWithoutTrash identifier, the box carries the AskDeleteTotally
                // question with its checkbox unchecked. The value that comes back as askChecked
                // decides the delete mode in the second pass.
                if (accessIdentHelper.getHasIdentifier("DeleteWithoutTrash")) {
                    msgBoxHelper.setAskKey("valdator.roiwebui.clipboard.message.AskDeleteTotally");
                    msgBoxHelper.setAskChecked("false");
                }
                // When a collect-items id is present, it is handed to the box in place of the
                // object ids and folder ids, which are passed as null.
                if (actionForm.getCollectItemsId() != null) {
                    actionForward = msgBoxHelper.showAskMsgBox("/roiwebui_module/clipBoardDeleteAction.do", null,
                            actionForm.getFolderId(), null, new StringBuffer().append("").append(
                                    actionForm.getPortalTabNumber()).toString(),
                            "valdator.roiwebui.clipboard.message.Delete", objectList, actionForm.getCollectItemsId());
                } else {
                    actionForward = msgBoxHelper.showAskMsgBox("/roiwebui_module/clipBoardDeleteAction.do",
                            actionForm.getObjectIds(), actionForm.getFolderId(), actionForm.getFolderIds(),
                            new StringBuffer().append("").append(actionForm.getPortalTabNumber()).toString(),
                            "valdator.roiwebui.clipboard.message.Delete", objectList);
                }
            }
            // The timeout forward, the NoId box and the confirmation box all leave this method
            // here, so deletion only happens on the pass without the ask flag.
            if (actionForward != null) {
                return actionForward;
            }

            RoiTransactionHandler rth = new RoiTransactionHandler();
            boolean hasAccess = true;
            ArrayList noAccessList = new ArrayList();
            try {
                rth.begin();
                ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
                StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
                StringTokenizer stFolder = null;
                // With folderId "-1", each object has its own folder, read from folderIds in the
                // same order as objectIds.
                if (actionForm.getFolderId().equals("-1")) {
                    stFolder = new StringTokenizer(actionForm.getFolderIds(), ",");
                }
                int len = stObject.countTokens();
                for (int i = 0; i < len; i++) {
                    GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(Long.decode(stObject
                            .nextToken()));
                    String folderToken = (stFolder != null && stFolder.hasMoreTokens()) ? stFolder.nextToken() : null;
                    // Objects that fail the delete-access check are skipped and named in the
                    // refusal list, while the others are still deleted in the same transaction.
                    if (clipBoardHelper.checkObjectDeleteAccess(globalObject)) {
                        SuperObjectClientBeanDefinition def = globalObject.getDefinition(sessionController);
                        try {
                            GlobalObjectClientBean folderObject = null;
                            if (actionForm.getFolderId().equals("-1")) {
                                // The folder token was taken for every object, so each object
                                // stays matched to its own folder id.
                                folderObject = sessionController.getGlobalObjectById(Long.decode(folderToken));
                            } else {
                                folderObject = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
                            }
                            // The parentFolderOfDeleteObject option is set only if the chosen
                            // folder is among the object's parents, compared by id. For example,
                            // an object with parents 5 and 7 deleted from folder 7 gets folder 7
                            // as the option, but deleted from folder 9 it gets none.
                            FolderObjectClientBean[] parents = globalObject.getParents();
                            if (parents != null) {
                                int parentLen = parents.length;
                                for (int j = 0; j < parentLen; j++) {
                                    if (parents[j].getId().longValue() == folderObject.getId().longValue()) {
                                        def.setSystemOption("parentFolderOfDeleteObject", folderObject);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // An askChecked value of "false", which is also the box's starting state
                        // under DeleteWithoutTrash, puts SetExpirationDateInsteadOfDelete on the
                        // definition handed to delete.
                        if (actionForm.getAskChecked().equals("false")) {
                            def.setSystemOption("SetExpirationDateInsteadOfDelete", "");
                        }
                        globalObject.delete(def);
                    } else {
                        hasAccess = false;
                        noAccessList.add(new MsgBoxListBean(webHelper.getObjectDisplayName(webContext, globalObject)));
                    }
                }
                rth.end();
            } catch (Exception e) {
                e.printStackTrace(System.err);
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
            } finally {
                rth.abort();
            }
            // Refused objects produce a box naming them, with the portal tab number as a string
            // for the tab to reload. This happens even though the permitted objects were already
            // deleted.
            if (!hasAccess) {
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                msgBoxHelper.setReloadTabNumber(new StringBuffer().append("").append(actionForm.getPortalTabNumber())
                        .toString());
                actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoAccessDelete",
                        noAccessList);
                return actionForward;
            }

            FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
            finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
            // Deleting changes folder contents, so the finish form asks for a tab reload.
            finishActionForm.setReloadTab(true);
            request.setAttribute("FinishClipBoardActionForm", finishActionForm);
            actionForward = mapping.findForward("finishClipBoard");
            return actionForward;
        } catch (Exception e) {
            // Exceptions outside the transaction, such as a failed object lookup in the ask pass,
            // are printed to standard error and shown as the UnknownError box.
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
        }
    }
}
