/*
 * Adds the directory objects found in the clipboard as direct members of the directory group named
 * by the form's folder id. Items that are already direct members, items whose cycle check reports
 * a cycle, and items that throw, for example on the cast to DirectoryObjectClientBean, are skipped
 * one by one instead of stopping the paste. The remaining ids go to
 * DirectoryGroupObjectSessionFacade in one update call. The request then forwards to
 * finishClipBoard with a tab reload flag, even when nothing was added.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.common.DirectoryGroupCycleChecker;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.DirectoryGroupObjectSessionFacade;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action Class for implementing all clipboard items into a directory group.
 */
public class ClipBoardPasteIntoGroupAction extends Action {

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
			DirectoryGroupObjectClientBean groupObject =
				(DirectoryGroupObjectClientBean) sessionController.getGlobalObjectById(
					new Long(actionForm.getFolderId()));
			ArrayList containerList = clipBoardHelper.getPasteClipBoard(groupObject);

			if (containerList.size() == 0) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward =
					msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");
			}

			// Both the session check and the empty clipboard can leave a non-null forward, which
			// skips all changes and is returned as it is.
			if (actionForward == null) {

				DirectoryObjectClientBean[] members = groupObject.getDirectMembers();
				// Keyed by the id as a String built with "" + id, so the lookups below must use
				// the same form; a Long key would never match.
				Hashtable memberHash = new Hashtable();
				// A null member array leaves the hash empty, so every clipboard item is a
				// candidate.
				if (members != null) {
					int len = members.length;
					for (int i = 0; i < len; i++) {
						memberHash.put("" + members[i].getId(), "");
					}
				}

				int len = containerList.size();

				// Collects the members in clipboard order. The hash is not updated as members are
				// collected, so it filters only against members the group had before this request.
				Vector membersToAdd = new Vector();

				for (int i = 0; i < len; i++) {
					ClipBoardContainer clipBoardContainer =
						(ClipBoardContainer) containerList.get(i);

					ClipBoardItemBean clipBoardItemBean = null;
					while ((clipBoardItemBean = clipBoardContainer.nextClipBoardItemWithoutRemove())
						!= null) {
						if (clipBoardItemBean != null) {
							// The try covers one item at a time: a ClassCastException for an
							// object that is not a directory object, or a failing cycle check, is
							// printed and only that item is dropped.
							try {
								DirectoryObjectClientBean memberObject =
									(DirectoryObjectClientBean) clipBoardItemBean.getGlobalObject();

								Long memberId = memberObject.getId();

								// check if we have the item already in our hash => if so, don't do it again
								if (memberHash.containsKey("" + memberId) == false) {
									// check for cyclic membership
									DirectoryGroupCycleChecker checker = new DirectoryGroupCycleChecker();

									// skip members here, which would introduce cycles:
									if (!checker.hasCycle(groupObject, memberObject)) {
										// Members are only collected here; nothing is written
										// until the single facade update below.
										membersToAdd.addElement(memberObject);
									}
								}

							} catch (Exception e) {
								e.printStackTrace(System.err);
							}
						}

					} // while clipBoardItemBean
				} // for containerList.size

				len = membersToAdd.size();
				if (len > 0) {
					// Ids are passed as Strings; for example, member ids 12 and 40 become {"12",
					// "40"}.
					String[] newMembers = new String[len];
					for (int i = 0; i < len; i++) {
						newMembers[i] =
							"" + ((DirectoryObjectClientBean) membersToAdd.elementAt(i)).getId();
					}

					DirectoryGroupObjectSessionFacade dgsf =
						new DirectoryGroupObjectSessionFacade(sessionController);
					dgsf.setWithTransaction(true);
					dgsf.setGlobalObject(groupObject);
					// The facade's own cycle check is turned off through the CheckForCycle system
					// option, since every id in newMembers has already passed hasCycle above.
					dgsf.getGlobalObjectClientBeanDefinition().setSystemOption(
						"CheckForCycle",
						"false");
					dgsf.setAddMembers(newMembers);
					// When no member survives the filters, this block is skipped and the finish
					// forward below is still returned.
					dgsf.update();
				}

				FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
				finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
				finishActionForm.setReloadTab(true);
				request.setAttribute("FinishClipBoardActionForm", finishActionForm);
				actionForward = mapping.findForward("finishClipBoard");

			} // if actionForward is null

			return actionForward;
		} catch (Exception e) {
			// Reached for failures outside the per-item try, such as the cast of the target to a
			// group or an exception from update.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}
	} // end of execute

} // end of class ClipBoardPasteIntoGroupAction
