/*
 * Links every object held in the clipboard containers that ClipBoardHelper returns for the target
 * folder into that folder, inside one RoiTransactionHandler transaction. The target folder comes
 * from the form's folder id. The request stops with a message box when the clipboard is empty,
 * when a folder would be linked into its own path, or when the target already holds an item with
 * the same name. Each object id is handled once, even if several containers hold it. When the
 * paste succeeds, a FinishClipBoardActionForm that asks for a tab reload is stored in the request
 * and the finishClipBoard forward is returned.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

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

/**
 * Action Class for adding all clipboard items as a link.
 */
public class ClipBoardPasteAsLinkAction extends Action {

	/**
	 * execute
	 */
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {

		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A non-null forward from the session check is returned below before any change is
			// made; the empty-clipboard message replaces it when both apply.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			SessionController sessionController = login.getSessionController();

			ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
			ClipBoardPasteActionForm actionForm = (ClipBoardPasteActionForm) form;
			FolderObjectClientBean toFolderObject =
				(FolderObjectClientBean) sessionController.getGlobalObjectById(
					new Long(actionForm.getFolderId()));
			// Each element is cast to ClipBoardContainer in the loop below; an empty list ends the
			// request with the Empty message.
			ArrayList containerList = clipBoardHelper.getPasteAsLinkClipBoard(toFolderObject);

			if (containerList.size() == 0) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward =
					msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");
			}

			// Keys are the object ids already handled in this request, and the values are unused
			// empty strings. An object held in two containers is linked only once: the first
			// sighting links it, and the second is skipped before the name check could report a
			// conflict.
			Hashtable idHash = new Hashtable();
			if (actionForward != null) {
				return actionForward;
			}

			RoiTransactionHandler rth = new RoiTransactionHandler();
			try {
				// The finally block below calls abort on every way out of this try: the
				// message-box returns and the normal path after end() alike.
				rth.begin();

				int len = containerList.size();
				for (int i = 0; i < len; i++) {
					ClipBoardContainer clipBoardContainer =
						(ClipBoardContainer) containerList.get(i);

					ClipBoardItemBean clipBoardItemBean = null;

					while ((clipBoardItemBean = clipBoardContainer.nextClipBoardItemWithoutRemove())
						!= null) {

						if (clipBoardItemBean != null) {

							Long objectId = clipBoardItemBean.getGlobalObject().getId();

							// check if we have the item already in our hash
							if (idHash.containsKey(objectId) == false) {
								idHash.put(objectId, "");

								// a folder must not be linked into its own path
								if (clipBoardItemBean.getGlobalObject() instanceof FolderObjectClientBean) {
									// isFolderInTheSamePath compares the copied folder with the
									// target; a true result ends the whole paste with the SamePath
									// message, and later items are not processed.
									RoiFileSystem rfs = new RoiFileSystem(sessionController);
									if (rfs.isFolderInTheSamePath(
										(FolderObjectClientBean) clipBoardItemBean.getGlobalObject(),
										toFolderObject)) {
										MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
										return msgBoxHelper.showFunctionIFMsgBox(
											"valdator.roiwebui.clipboard.SamePath");
									}
								}

								// The target is searched by the item's name, not its id, so an
								// object already in the folder, or any other object with that
								// name, stops the paste with CanNotLink.
								if (toFolderObject
									.getItem(
										clipBoardItemBean.getGlobalObject().getName())
									== null) {

									GlobalObjectClientBean gocb = clipBoardItemBean.getGlobalObject();
									toFolderObject.addItem(gocb);

									// remove expireDate
									if (clipBoardItemBean.getAction() == 2) {
										// new Date(0) is the epoch instant; it is set after the
										// object has been added, and only when the clipboard
										// item's action code is 2.
										gocb.setExpirationDate(new Date(0));
									}

								} else {
									MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
									return msgBoxHelper.showFunctionIFMsgBox(
										"valdator.roiwebui.clipboard.CanNotLink");
								} // else folder contains already a object with teh same name
							} // if        elementId in hash

						} // while clipBoardItemBean
					} // while
				} // for containerList.size

				rth.end();
			} catch (Exception e) {
				// Any exception thrown while linking, for example a failing container cast or
				// addItem, shows UnknownError with the exception; abort still runs in finally.
				e.printStackTrace(System.err);
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
			} finally {
				rth.abort();
			}

			// Reached only after end() has run and the loop has finished without an early return.
			FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
			finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
			finishActionForm.setReloadTab(true);
			request.setAttribute("FinishClipBoardActionForm", finishActionForm);
			actionForward = mapping.findForward("finishClipBoard");

			return actionForward;
		} catch (Exception e) {
			// Failures outside the transaction, for example a target object that fails the cast to
			// FolderObjectClientBean, end here with the same UnknownError message.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}
	} // end of execute

} // end of class ClipBoardPasteAsLinkAction
