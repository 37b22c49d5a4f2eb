/*
 * Pastes clipboard content into a target folder. It loads the clipboard containers for that folder
 * and answers an empty result with the Empty box. When the inheritACL and leaveACL flags are both
 * set or both clear, it shows a Yes/No box whose Yes button resubmits with the folder, tab and
 * link flag. Otherwise one RoiTransactionHandler pass walks the items of each container, skips
 * object ids already pasted, finds a free name, refuses a folder pasted onto its own path, and
 * copies, moves or re-adds each object by its action code. Cut items are removed from their
 * container, and the finishClipBoard forward then asks for a tab reload.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClipBoardPasteAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            SessionController sessionController = login.getSessionController();
            ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
            ClipBoardPasteActionForm actionForm = (ClipBoardPasteActionForm) form;

            // folderId must parse as a long; otherwise new Long throws and the outer catch shows
            // the UnknownError box.
            FolderObjectClientBean toFolderObject = (FolderObjectClientBean) sessionController
                    .getGlobalObjectById(new Long(actionForm.getFolderId()));
            ArrayList containerList = clipBoardHelper.getPasteClipBoard(toFolderObject);
            if (containerList.size() == 0) {
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");
            } else if ((actionForm.getInheritACL() == false && actionForm.getLeaveACL() == false)
                    || (actionForm.getInheritACL() == true && actionForm.getLeaveACL() == true)) {
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                ArrayList buttons = new ArrayList();
                // Any link-flag value other than "true" is sent back as "false", so the
                // resubmitted flag is one of just those two strings.
                String pasteWithLinks = "true".equals(actionForm.getPasteWithLinks()) ? "true" : "false";
                String cmd = new StringBuffer().append("JavaScript:submit(").append(new Long(actionForm.getFolderId()))
                        .append(", ").append(actionForm.getPortalTabNumber()).append(", ").append(
                                pasteWithLinks).append(");").toString();
                buttons.add(msgBoxHelper.generateButton("valdator.roiwebui.button.ButtonYes", "button_save.gif", cmd));
                buttons.add(msgBoxHelper.generateButton("valdator.roiwebui.button.ButtonNo", "button_abort.gif",
                        "JavaScript:parent.hideMessageIFrame();"));
                msgBoxHelper.generateMsgBox("valdator.roiwebui.clipboard.message.AskPasteTypes", null, null, "2",
                        buttons, null);
                return mapping.findForward("showClipBoardAskMsgBox");
            }
            // A non-null forward here comes from the session timeout or the Empty box, and with
            // either, nothing is pasted.
            if (actionForward != null) {
                return actionForward;
            }
            WebResourcesProperties wrp = WebResourcesProperties.getInstance();
            int action = 0;
            // idHash is keyed by object id across all containers, so an object held in more than
            // one container is pasted once.
            Hashtable idHash = new Hashtable();
            ClipBoardItemBean clipBoardItemBean = null;
            RoiTransactionHandler rth = new RoiTransactionHandler();
            try {
                rth.begin();
                int len = containerList.size();
                for (int i = 0; i < len; i++) {
                    ClipBoardContainer clipBoardContainer = (ClipBoardContainer) containerList.get(i);
                    // Items are read without removal. Only cut items are removed further down, so
                    // copied and re-added items stay in their container.
                    while ((clipBoardItemBean = clipBoardContainer.nextClipBoardItemWithoutRemove()) != null) {
                        if (clipBoardItemBean != null) {
                            // To avoid having more than one paste an Object
                            Long objectId = clipBoardItemBean.getGlobalObject().getId();
                            if (!idHash.containsKey(objectId)) {
                                idHash.put(objectId, "");
                                action = clipBoardItemBean.getAction();
                                String newName = clipBoardItemBean.getGlobalObject().getName();
                                // prefix the name until it is free in the target folder; a cut object may keep its own name
                                GlobalObjectClientBean toItem = toFolderObject.getItem(newName);
                                // The loop stops when no item carries newName, or when the item
                                // found is the cut object itself. For example, copying Report into
                                // a folder holding Report and the once-prefixed Report ends on the
                                // twice-prefixed name.
                                while (true) {
                                    if (toItem == null) {
                                        break;
                                    } else if (action == 1) {
                                        if (toItem.getId().longValue() == clipBoardItemBean.getGlobalObject().getId()
                                                .longValue()) {
                                            break;
                                        }
                                    }
                                    newName = new StringBuffer().append(
                                            wrp.getText(WebContext.getInstance(request).getLocale(),
                                                    "valdator.roiwebui.clipboard.CopyOf")).append(newName).toString();
                                    toItem = toFolderObject.getItem(newName);
                                }

                                // A folder pasted onto a folder on its same path is refused with
                                // the SamePath box. Returning here leaves rth non-null, so the
                                // finally block calls abort on the transaction that also holds the
                                // items handled earlier in this loop.
                                if (clipBoardItemBean.getGlobalObject() instanceof FolderObjectClientBean) {
                                    RoiFileSystem rfs = new RoiFileSystem(sessionController);
                                    if (rfs.isFolderInTheSamePath((FolderObjectClientBean) clipBoardItemBean
                                            .getGlobalObject(), toFolderObject)) {
                                        MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                                        return msgBoxHelper
                                                .showFunctionIFMsgBox("valdator.roiwebui.clipboard.SamePath");
                                    }
                                }

                                action = clipBoardItemBean.getAction();
                                // 0 copies, 1 moves, 2 re-adds the object with a reset expiration date
                                if (action == 0) {
                                    GlobalObjectClientBean gocb = clipBoardItemBean.getGlobalObject();
                                    GlobalObjectClientBeanDefinition globalObjectDefinition = (GlobalObjectClientBeanDefinition) gocb
                                            .getDefinition(sessionController);
                                    // After the ACL check above, exactly one flag is true here.
                                    // inheritACL gives the copy the target folder's ACL; otherwise
                                    // leaveACL is the choice, and the definition gets the
                                    // DoNotLeaveAclByCopy option.
                                    if (actionForm.getInheritACL() == true && actionForm.getLeaveACL() == false) {
                                        globalObjectDefinition.setAcl(toFolderObject.getAcl());

                                    } else {
                                        globalObjectDefinition.setSystemOption("DoNotLeaveAclByCopy", "");
                                    }
                                    globalObjectDefinition.setName(newName);
                                    globalObjectDefinition.setAddToFolderOption(toFolderObject);
                                    // A pasteWithLinks value of "true" adds the
                                    // LinkLinksInsteadOfCopy option, while null or any other value
                                    // leaves it out.
                                    if (actionForm.getPasteWithLinks() != null
                                            && actionForm.getPasteWithLinks().equals("true")) {
                                        globalObjectDefinition.setSystemOption("LinkLinksInsteadOfCopy", "");
                                    }
                                    clipBoardItemBean.getGlobalObject().copy(globalObjectDefinition);
                                } else if (action == 1) {
                                    RoiFileSystem rfs = new RoiFileSystem(sessionController);
                                    // The free name is set on the object before the move, so a cut
                                    // object that collides with a different item arrives under the
                                    // prefixed name.
                                    clipBoardItemBean.getGlobalObject().setName(newName);
                                    GlobalObjectClientBean clientBean = clipBoardItemBean.getGlobalObject();

                                    // The move needs the source folder recorded at cut time. If
                                    // getFolderObject is not a FolderObjectClientBean, null
                                    // included, the object is only renamed and not moved.
                                    if (clipBoardItemBean.getFolderObject() instanceof FolderObjectClientBean) {
                                        rfs.move((FolderObjectClientBean) clipBoardItemBean.getFolderObject(),
                                                toFolderObject, clientBean);
                                        if (actionForm.getInheritACL() == true && actionForm.getLeaveACL() == false) {
                                            clientBean.leaveAclAfterMove(toFolderObject.getAcl(), null);
                                        }
                                    }
                                } else if (action == 2) {
                                    GlobalObjectClientBean gocb = clipBoardItemBean.getGlobalObject();
                                    // The same object, not a copy, gets its expiration date set to
                                    // Date(0) and is then added to the target folder.
                                    gocb.setExpirationDate(new Date(0));
                                    toFolderObject.addItem(gocb);
                                }
                            }
                            // Only cut items are taken out of the container after they are
                            // handled.
                            if (action == 1) {
                                clipBoardContainer.removeActualClipboardItem();
                            }
                        }
                    }
                }
                rth.end();
                // Clearing rth after end means the finally block calls abort only when end was not
                // reached.
                rth = null;
            } catch (Exception e) {
                e.printStackTrace(System.err);
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
                return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
            } finally {
                if (rth != null) {
                    rth.abort();
                }
            }
            FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
            finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
            // Copies, moves and re-adds change the target folder, so the finish form asks for a
            // tab reload.
            finishActionForm.setReloadTab(true);
            request.setAttribute("FinishClipBoardActionForm", finishActionForm);
            actionForward = mapping.findForward("finishClipBoard");

            return actionForward;
        } catch (Exception e) {
            // Failures before the transaction, such as the target folder lookup or the clipboard
            // load, are printed to standard error and shown as the UnknownError box.
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
        }
    }
}
