/*
 * Fills the mail filter edit mask before display, always preparing path infos and an isAdmin flag.
 * When the form carries an object id, it loads that mail filter and checks edit access. It then
 * copies the filter's name, action, action parameters, flags and search criteria into form
 * attributes. The forward-without-store action is shown as the forward action plus a
 * "forwardWithoutStore" flag, and semicolons in criteria are masked; both match what
 * MailFilterObjectMainTabSaveAction expects when it reads the form back. Without an object id only
 * "active" is set, to "true".
 */
package valdator.roiwebui.editmasks.mailfilterobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.mailfilterobject.common.MailFilterBean;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * load action
 *
 */
public class MailFilterObjectMainTabLoadAction implements
		EditMaskLoadActionInterface {

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {
		ActionForward actionForward = null;
		GlobalObjectClientBean globalObject = null;

		EditMaskHelper editMaskHelper = new EditMaskHelper();
		editMaskHelper.handlePathInfos(sessionController, request, actionForm);

		actionForm.setAttribute("isAdmin","" + sessionController.isAdminEnabled());

		boolean isActive = true;

		// A non-null id string selects loading mode, and it must parse as a single long.
		if (actionForm.getObjectIds() != null) {
			// Loading mode
			String objectId = actionForm.getObjectIds();
			globalObject = sessionController.getGlobalObjectById(new Long(
					objectId));

			// access check
			actionForward = editMaskHelper.checkObjectEditAccess(request,
					mapping, sessionController, objectId,
					"valdator.roiwebui.editmask.folder.NoAccess");
			if (actionForward != null) {
				return actionForward;
			}

			MailFilterObjectClientBean mailFilter = (MailFilterObjectClientBean) globalObject;

			actionForm.setAttribute("name", globalObject.getName());

			int action = mailFilter.getAction();
			if (action == MailFilterObjectClientBean.MAILFILTERACTION_MOVE) {
				String pathId = mailFilter
						.getActionParameter("destinationFolder");

				// The parameter holds the destination folder's id, kept in "movePathId" for
				// saving.
				if (pathId != null) {
					actionForm.setAttribute("movePathId", pathId);
					FolderObjectClientBean folderObject = (FolderObjectClientBean) sessionController
							.getGlobalObjectById(new Long(pathId));

					WebContext.getInstance(request);

					FolderObjectClientBean[] parents = folderObject
							.getParents();
					PathHelper pathHelper = new PathHelper();
					if (parents != null) {
						int len = parents.length;
						int i = 0;
						// Only the first parent is used. If its path is "X" and the folder is
						// named "Archive", the display becomes "X/Archive".
						if (i < len) {
							PathInfoBean pathInfoBean = pathHelper.getPath(
									parents[i],
									request);

							actionForm.setAttribute("movePathDisplay",
									pathInfoBean.getPath() + "/"
											+ folderObject.getName());
						}
					}
				}
			} // / if move
			else if (action == MailFilterObjectClientBean.MAILFILTERACTION_SENDANSWER) {
				String subj = mailFilter
						.getActionParameter("subject");
				if (subj != null) {
					actionForm.setAttribute("subject", subj);
				}
				StringUtils stringUtils = new StringUtils();
				// The reply body comes from the filter's content stream, converted to a string.
				actionForm.setAttribute("text", stringUtils
						.streamToString(mailFilter.getContentStream()));
			} // / if back2sender
			else if (action == MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHSTORE
					|| action == MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHOUTSTORE) {
				boolean forwardWithoutStore = false;
				// 5 is shown in the mask as 4 with the "without store" flag
				if (action == MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHOUTSTORE) {
					action = MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHSTORE;
					actionForm.setAttribute("forwardWithoutStore", "true");
				} else {
					actionForm.setAttribute("forwardWithoutStore", "false");
				}
				String toAdr = mailFilter
						.getActionParameter("forwardToAddresses");
				if (toAdr != null) {
					actionForm.setAttribute("toAddress", "" + toAdr);
				}
			}
			actionForm.setAttribute("action", "" + action);

			actionForm.setAttribute("allIncoming", ""
					+ mailFilter.getAllIncoming());

			actionForm.setAttribute("active", "" + mailFilter.getActive());

			actionForm.setAttribute("globalFilter", ""
					+ mailFilter.getGlobal());

			actionForm.setAttribute("stopFilter", "" +
					mailFilter.getStopFilter());

			isActive = mailFilter.getActive();

			// mail filters
			ArrayList filterList = null;

			String[] attributes = mailFilter
					.getMailFilterSearchAttributes();
			String[] values = mailFilter.getMailFilterSearchValues();

			StringUtils stringUtils = new StringUtils();

			// Semicolons in each attribute and value are replaced by "##semicolon##" because the
			// save action splits each criterion on ";". For example, "a;b" becomes
			// "a##semicolon##b", while the display value keeps "a;b". The values array is read at
			// the same index, so it needs at least as many entries as attributes.
			if (attributes != null) {
				int len = attributes.length;
				if (len > 0) {
					filterList = new ArrayList();

					for (int i = 0; i < len; i++) {
						MailFilterBean mfb = new MailFilterBean();
						mfb.setAttribute(stringUtils.strReplace(attributes[i],
								";", "##semicolon##"));
						mfb.setValue(stringUtils.strReplace(values[i], ";",
								"##semicolon##"));
						mfb.setDisplayValue(values[i]);

						filterList.add(mfb);
					}
				}
			}
			// Stays null when the filter has no search attributes.
			actionForm.setAttribute("filterList", filterList);

		} // if actionForm
		// In loading mode this repeats the stored flag; for a new filter it defaults to "true".
		actionForm.setAttribute("active", "" + isActive);

		return null;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {
		return null;
	}

}
