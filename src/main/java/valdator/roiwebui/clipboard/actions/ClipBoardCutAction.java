/*
 * Handles a cut request. After the session check, it first empties the clipboards through
 * deleteAllClipBoards. It then resolves the source folder or folders and the comma-separated
 * object ids, and puts each object the user may edit onto the cut clipboard, tagged with its
 * source folder. The item loop runs inside one RoiTransactionHandler begin/end pair, and objects
 * without edit access are collected by display name. The reply is the NoId box when no ids were
 * sent, an error box naming the refused objects, or the finishClipBoard forward without a tab
 * reload.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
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

public class ClipBoardCutAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward here means the session timed out. Every later step runs only
            // while actionForward stays null.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            ClipBoardActionForm actionForm = (ClipBoardActionForm) form;
            // A null or empty id list is answered with the NoId box. That box also sets
            // actionForward, so all clipboard work below is skipped.
            if (actionForm.getObjectIds() == null || actionForm.getObjectIds().equals("")) {
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
            }
            if (actionForward == null) {
                SessionController sessionController = login.getSessionController();
                WebContext webContext = WebContext.getInstance(request);
                WebHelper webHelper = new WebHelper();
                ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
                new AreaNameControllerConfigurator(request);
                RoiTransactionHandler rth = new RoiTransactionHandler();
                boolean hasAccess = true;
                ArrayList noAccessList = new ArrayList();
                try {
                    rth.begin();
                    // Emptying the clipboards first means that afterwards they hold only the
                    // objects of this request, even if an earlier cut was pending.
                    clipBoardHelper.deleteAllClipBoards();
                    FolderObjectClientBean folderObject[] = null;
                    // FolderId "-1" means the objects come from several folders, and folderIds
                    // then lists one folder id per object in objectIds order. For example,
                    // objectIds "11,12" with folderIds "5,7" pairs 11 with 5 and 12 with 7.
                    if (actionForm.getFolderId().equals("-1")) {
                        StringTokenizer st = new StringTokenizer(actionForm.getFolderIds(), ",");
                        int len = st.countTokens();
                        folderObject = new FolderObjectClientBean[len];
                        for (int i = 0; i < len; i++) {
                            folderObject[i] = (FolderObjectClientBean) sessionController
                                    .getGlobalObjectById(Long.decode(st.nextToken()));
                        }
                    } else {
                        folderObject = new FolderObjectClientBean[1];
                        folderObject[0] = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(
                                actionForm.getFolderId()));
                    }
                    StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
                    int len = st.countTokens();
                    for (int i = 0; i < len; i++) {
                        GlobalObjectClientBean go = sessionController.getGlobalObjectById(Long.decode(st.nextToken()));
                        // Objects that fail the edit-access check are left off the clipboard, but
                        // the others are still added, so a partly refused request leaves a partial
                        // cut.
                        if (clipBoardHelper.checkObjectEditAccess(go)) {
                            ClipBoardItemBean clipBoardItemBean = new ClipBoardItemBean();
                            // 1 marks the item as cut
                            clipBoardItemBean.setAction(1);
                            clipBoardItemBean.setGlobalObject(go);
                            FolderObjectClientBean itemFolder = null;
                            // Index i pairs the object with its folder from the folderIds list.
                            // With a single folderId, every object shares folderObject[0].
                            if (actionForm.getFolderId().equals("-1")) {
                                clipBoardItemBean.setFolderObject(folderObject[i]);
                                itemFolder = folderObject[i];
                            } else {
                                clipBoardItemBean.setFolderObject(folderObject[0]);
                                itemFolder = folderObject[0];
                            }
                            clipBoardHelper.addToCutClipBoard(itemFolder, clipBoardItemBean);
                        } else {
                            hasAccess = false;
                            noAccessList.add(new MsgBoxListBean(webHelper.getObjectDisplayName(webContext, go)));
                        }
                    }
                    rth.end();
                } catch (Exception e) {
                    throw e;
                } finally {
                    rth.abort();
                }
                // When any object was refused, the box lists their names and carries the portal
                // tab number, turned into a string, as the tab to reload.
                if (!hasAccess) {
                    MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                    msgBoxHelper.setReloadTabNumber(new StringBuffer().append("").append(
                            actionForm.getPortalTabNumber()).toString());
                    actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoAccessCut",
                            noAccessList);
                } else {
                    FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
                    finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
                    // Only the clipboard is filled during a cut and no folder content is changed,
                    // so the finish form asks for no tab reload.
                    finishActionForm.setReloadTab(false);
                    request.setAttribute("FinishClipBoardActionForm", finishActionForm);
                    actionForward = mapping.findForward("finishClipBoard");
                }
            }
            return actionForward;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
        }
    }

}
