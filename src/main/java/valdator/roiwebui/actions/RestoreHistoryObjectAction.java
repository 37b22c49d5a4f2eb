/*
 * Restores one history version over a current object in its folder. Exactly one history id must be
 * submitted. The folder, the current object and the history object are looked up by id. The
 * restore is refused if the folder already holds a different object with the history object's
 * name. The restore runs in a single transaction, and then the portal tab is reloaded through a
 * FinishClipBoardActionForm placed in the request. Any exception ends in the UnknownError message
 * box.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.RestoreHistoryObjectActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RestoreHistoryObjectAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {

			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A timeout forward is returned here, before any object lookup on the session.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				return actionForward;
			}

			RestoreHistoryObjectActionForm actionForm = (RestoreHistoryObjectActionForm) form;
			SessionController sessionController = login.getSessionController();
			WebContext wc = WebContext.getInstance(request);
			WebHelper webHelper = new WebHelper();

			if (actionForm.getObjectIds() == null
					|| actionForm.getObjectIds().equals("")) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper
						.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
				return actionForward;
			}

			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),
					",");
			// Only the first id is taken. Input made only of commas, such as ",", has no token, so
			// this throws and reaches the outer catch.
			Long historyObjectId = new Long(st.nextToken());
			// A second token, as in "7,8", is refused with the MoreThanOneId message.
			if (st.hasMoreTokens()) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper
						.showFunctionIFMsgBox("valdator.roiwebui.viewmask.objectinfo.message.MoreThanOneId");
				return actionForward;
			}

			FolderObjectClientBean folderObject = (FolderObjectClientBean) sessionController
					.getGlobalObjectById(new Long(actionForm.getFolderId()));

			GlobalObjectClientBean oldObject = sessionController
					.getGlobalObjectById(new Long(actionForm.getObjectId()));
			GlobalObjectClientBean historyObject = sessionController
					.getGlobalObjectById(historyObjectId);

			// The folder is searched by the history object's name, not by its id.
			GlobalObjectClientBean chkObj = folderObject
					.getItem(historyObject.getName());

			// check if history objectname does already exists in current folder
			if (chkObj != null && !chkObj.getId().equals(oldObject.getId())) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper
						.showFunctionIFMsgBox("valdator.roiwebui.viewmask.objectinfo.message.FileExistsInFolder");
				return actionForward;
			}

			if (actionForward == null) {
				// Now restore...
				RoiTransactionHandler rth = null;
				try {
					rth = new RoiTransactionHandler();
					rth.begin();
					// The second argument is passed as null.
					oldObject.restoreHistoryObject(historyObject, null);
					rth.end();
					// Cleared after end, so the finally block aborts only when begin or the
					// restore threw.
					rth = null;
				} catch (Exception e) {
					e.printStackTrace(System.err);
					throw e;
				} finally {
					try {
						if (rth != null) {
							rth.abort();
							rth = null;
						}
					} catch (Exception e) {
					}
				}

				// The reload flag and this tab's number travel to the "finishRestoreHistoryObject"
				// view through a request attribute.
				FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
				finishActionForm.setPortalTabNumber(actionForm
						.getPortalTabNumber());
				finishActionForm.setReloadTab(true);
				request.setAttribute("FinishClipBoardActionForm",
						finishActionForm);
				actionForward = mapping
						.findForward("finishRestoreHistoryObject");

			}
			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox(
					"valdator.roiwebui.UnknownError", e);
		}
	}

}
