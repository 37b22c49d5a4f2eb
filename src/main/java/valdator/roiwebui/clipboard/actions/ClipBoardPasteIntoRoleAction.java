/*
 * Grants every directory object in the clipboard an entry in the access control list named by the
 * form's folder id. Items come from the containers that ClipBoardHelper returns for that list.
 * Each item that casts to DirectoryObjectClientBean is passed to
 * AccessControlListObjectSessionFacade with the AG_PB_READ value and a true flag, and one update
 * call writes them all. The request then forwards to finishClipBoard with a tab reload flag, also
 * when no item qualified.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AccessControlListObjectSessionFacade;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action Class for implementing all clipboard items as granted directory
 * objects with View_Contents rights into a ACL object.
 */
public class ClipBoardPasteIntoRoleAction extends Action {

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
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			SessionController sessionController = login.getSessionController();

			ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
			ClipBoardPasteActionForm actionForm = (ClipBoardPasteActionForm) form;

			AccessControlListObjectClientBean aclObject =
				(AccessControlListObjectClientBean) sessionController.getGlobalObjectById(
					new Long(actionForm.getFolderId()));
			ArrayList containerList = clipBoardHelper.getPasteClipBoard(aclObject);

			if (containerList.size() == 0) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward =
					msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");
			}

			// A non-null forward from the session check or the empty-clipboard check skips all
			// changes.
			if (actionForward == null) {
				int len = containerList.size();

				// No existing entries are checked here; every item that casts is collected, even
				// one held in more than one container.
				Vector membersToAdd = new Vector();

				for (int i = 0; i < len; i++) {
					ClipBoardContainer clipBoardContainer =
						(ClipBoardContainer) containerList.get(i);

					ClipBoardItemBean clipBoardItemBean = null;
					while ((clipBoardItemBean = clipBoardContainer.nextClipBoardItemWithoutRemove())
						!= null) {
						if (clipBoardItemBean != null) {
							// The empty catch drops an item silently when its cast fails, for
							// example for an object that is not a directory object, and the loop
							// moves on to the next item.
							try {
								DirectoryObjectClientBean memberObject =
									(DirectoryObjectClientBean) clipBoardItemBean.getGlobalObject();

								membersToAdd.addElement(memberObject);

							} catch (Exception e) {
							}
						}

					} // while clipBoardItemBean
				} // for containerList.size

				len = membersToAdd.size();
				if (len > 0) {

					AccessControlListObjectSessionFacade aclsf =
						new AccessControlListObjectSessionFacade(sessionController);
					aclsf.setWithTransaction(true);
					aclsf.setGlobalObject(aclObject);

					// Each collected object is added to the facade one at a time with the same
					// value and flag; nothing is stored until update runs once after the loop.
					for (int i = 0; i < len; i++) {
						aclsf.addGranteeOrRevokee(
							(DirectoryObjectClientBean) membersToAdd.elementAt(i),
							"AG_PB_READ",
							true);
					}

					// Skipped entirely when no item survived the cast, so the list is not updated
					// when there are no new grantees.
					aclsf.update();
				}

				FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
				finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
				finishActionForm.setReloadTab(true);
				request.setAttribute("FinishClipBoardActionForm", finishActionForm);
				actionForward = mapping.findForward("finishClipBoard");

			} // if actionForward is null

			return actionForward;
		} catch (Exception e) {
			// Failures outside the per-item catch, such as the cast of the target to an ACL object
			// or an error from update, end here with UnknownError.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}
	} // end of execute

} // end of class ClipBoardPasteIntoRoleAction
