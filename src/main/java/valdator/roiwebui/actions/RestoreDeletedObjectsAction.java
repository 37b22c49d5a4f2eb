/*
 * Restores a comma-separated list of deleted objects into a target folder. All ids are resolved
 * first, and every name is checked against the folder. Any name clash stops the request with a
 * message box before anything is restored. Each object is then restored in its own transaction,
 * after which the current tab is closed and the parent tab is refreshed. Any exception, including
 * those rethrown from the restore loop, ends in the generic UnknownError message box.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.RestoreDeletedObjectsActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.viewmasks.beans.CloseTabInfoBean;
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

public class RestoreDeletedObjectsAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {

			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A timeout forward is returned here, before any lookup on the session.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				return actionForward;
			}

			RestoreDeletedObjectsActionForm actionForm = (RestoreDeletedObjectsActionForm) form;
			SessionController sessionController = login.getSessionController();
			WebContext wc = WebContext.getInstance(request);
			WebHelper webHelper = new WebHelper();

			// A null or empty id list gets the NoId message and changes nothing.
			if (actionForm.getObjectIds() == null
					|| actionForm.getObjectIds().equals("")) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper
						.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
				return actionForward;
			}
			// "12,15" yields ids 12 and 15, and StringTokenizer skips empty tokens, so "12,,15"
			// gives the same two ids. A non-numeric token throws and reaches the outer catch.
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),
					",");
			ArrayList delObjects = new ArrayList();
			Long objId;
			while (st.hasMoreTokens()) {
				objId = new Long(st.nextToken());
				delObjects.add(sessionController.getGlobalObjectById(objId));
			}
			// The folder id is expected to name a folder; another object type fails the cast and
			// reaches the outer catch.
			FolderObjectClientBean folderObject = (FolderObjectClientBean) sessionController
					.getGlobalObjectById(new Long(actionForm.getFolderId()));

			// check if object name does already exists in target folder
			int delObjLen = delObjects.size();
			for (int i = 0; i < delObjLen; i++) {
				// A non-null item with the same name means the folder already holds that name.
				if (folderObject.getItem(((GlobalObjectClientBean) delObjects
						.get(i)).getName()) != null) {
					MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,
							mapping);
					actionForward = msgBoxHelper
							.showFunctionIFMsgBox("valdator.roiwebui.viewmask.deletedobjects.message.ObjectExistsInFolder");
					return actionForward;
				}
			}

			if (actionForward == null) {
				// Now restore...
				RoiTransactionHandler rth = null;
				try {

					for (int i = 0; i < delObjLen; i++) {
						// One transaction per object: if a later object fails, objects restored
						// earlier stay restored.
						rth = new RoiTransactionHandler();
						rth.begin();
						folderObject
								.reorgDeletedItems((GlobalObjectClientBean) delObjects
										.get(i));
						rth.end();
						// rth is cleared after a successful end, so the finally block aborts only
						// a transaction that was begun and not ended.
						rth = null;
					}
				} catch (Exception e) {
					e.printStackTrace(System.err);
					// Rethrown so the outer catch shows the UnknownError box.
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

				// Ok, close tab and refresh folder list
				CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
				// The tab to close is this action's tab, and the tab to refresh is its parent.
				closeTabInfo.setActualTabNumber(actionForm.getPortalTabNumber());
				closeTabInfo.setPortalTabNumber(actionForm
						.getParentTabNumber());
				closeTabInfo.setRefresh(true);
				// The bean is put in the request under "CloseTabInfoBean" before forwarding to
				// "closeTab".
				request.setAttribute("CloseTabInfoBean", closeTabInfo);
				actionForward = mapping.findForward("closeTab");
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
