/*
 * Writes the mail filter edit mask back through a MailFilterObjectSessionFacade in a transaction.
 * It either creates a new filter in the form's folder or updates the one named by the first object
 * id. Form attributes become facade attributes: the action and its parameters, four boolean flags
 * and the search criteria, reversing the encoding used by MailFilterObjectMainTabLoadAction. After
 * create or update it stores the result in the edit mask context as "modifiedObject" and puts a
 * CloseTabInfoBean with refresh set into the request. It always returns null.
 */
package valdator.roiwebui.editmasks.mailfilterobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MailFilterObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * save action
 *
 */
public class MailFilterObjectMainTabSaveAction implements
		EditMaskSaveActionInterface {

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {

		ActionForward actionForward = null;

		// getFolderId must parse as a long on both paths; the folder itself is used only when
		// creating.
		FolderObjectClientBean folder = (FolderObjectClientBean) sessionController
				.getGlobalObjectById(new Long(actionForm.getFolderId()));
		MailFilterObjectSessionFacade mailFilterSessionFacade = new MailFilterObjectSessionFacade(
				sessionController);
		mailFilterSessionFacade.setWithTransaction(true);

		GlobalObjectClientBean globalObject = null;
		boolean create = true;
		if (actionForm.getObjectIds() != null) {
			// Object ids are comma separated, and only the first one is saved.
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),
					",");
			String objectId = st.nextElement().toString();

			globalObject = sessionController.getGlobalObjectById(new Long(
					objectId));

			mailFilterSessionFacade.setGlobalObject(globalObject);
			create = false;
		} else {
			// Creation of a new object.
			mailFilterSessionFacade.setDestinationFolder(folder);
		}

		mailFilterSessionFacade.setAttribute(
				GlobalObjectClientBean.NAME_ATTRIBUTE,
				actionForm.getAttribute("name"));

		// The "action" attribute must be a numeric string, otherwise NumberFormatException is
		// thrown before anything is stored.
		int action = new Integer((String) actionForm.getAttribute("action"))
				.intValue();
		String[] attributeNames = null;
		String[] attributeValues = null;
		// Each action with parameters stores exactly one name/value pair; any other action leaves
		// both arrays null.
		if (action == MailFilterObjectClientBean.MAILFILTERACTION_MOVE) {
			attributeNames = new String[1];
			attributeValues = new String[1];
			attributeNames[0] = "destinationFolder";
			attributeValues[0] = (String) actionForm
					.getAttribute("movePathId");
		} else if (action == MailFilterObjectClientBean.MAILFILTERACTION_SENDANSWER) {
			attributeNames = new String[1];
			attributeValues = new String[1];
			attributeNames[0] = "subject";
			attributeValues[0] = (String) actionForm
					.getAttribute("subject");
			StringUtils stringUtils = new StringUtils();

			mailFilterSessionFacade.setContentStream(stringUtils
					.stringToStream((String) actionForm.getAttribute("text")));
		} else if (action == MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHSTORE) {
			// forward without storing is saved as its own action
			if (actionForm.getAttribute("forwardWithoutStore") != null) {
				// Any non-null "forwardWithoutStore" value switches to the separate without-store
				// action, undoing the mapping made when the mask was loaded.
				action = MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHOUTSTORE;
			}

			attributeNames = new String[1];
			attributeValues = new String[1];
			attributeNames[0] = "forwardToAddresses";
			attributeValues[0] = (String) actionForm
					.getAttribute("toAddress");
		}

		mailFilterSessionFacade.setAttribute(
				"ACTIONPARAMETERNAMES",
				attributeNames);
		mailFilterSessionFacade.setAttribute(
				"ACTIONPARAMETERVALUES",
				attributeValues);

		mailFilterSessionFacade.setAttribute("ACTION",
				new Integer(action));

		// A flag counts as set when its attribute is present at all, whatever its value, so an
		// absent checkbox yields false.
		boolean allIncoming = actionForm.getAttribute("allIncoming") != null;
		mailFilterSessionFacade.setAttribute(
				"ALLINCOMING", new Boolean(
						allIncoming));

		boolean active = actionForm.getAttribute("active") != null;
		mailFilterSessionFacade.setAttribute(
				"ACTIVE", new Boolean(
						active));

		boolean globalFilter = actionForm.getAttribute("globalFilter") != null;
		mailFilterSessionFacade.setAttribute(
				"GLOBAL",
				new Boolean(globalFilter));

		boolean stopFilter = actionForm.getAttribute("stopFilter") != null;
		mailFilterSessionFacade.setAttribute(
				"STOPFILTER",
				new Boolean(stopFilter));

		// Writes ACTIVE again with the same value computed above.
		boolean isActive = actionForm.getAttribute("active") != null;
		mailFilterSessionFacade.setAttribute(
				"ACTIVE",
				new Boolean(isActive));

		StringUtils stringUtils = new StringUtils();

		// mail filters
		String fList = (String) actionForm.getAttribute("filterList");

		boolean filterSet = false;
		// Empty input and "-1" both mean no criteria. Items are separated by "$//$" and each is
		// "attribute;value". For example, "subject;hello$//$from;a##semicolon##b" gives attributes
		// {subject, from} and values {hello, a;b}.
		if (fList != null && fList.length() > 0 && !fList.equals("-1")) {

			String[] filterItems = stringUtils.getStringArrayFromString(fList,
					"$//$");

			if (filterItems != null) {
				int len = filterItems.length;

				String[] attributes = new String[len];
				String[] values = new String[len];

				for (int i = 0; i < len; i++) {
					StringTokenizer str = new StringTokenizer(filterItems[i],
							";");

					// Each item needs both tokens; a missing value makes nextElement throw
					// NoSuchElementException.
					String attrName = (String) str.nextElement();
					String value = (String) str.nextElement();

					attributes[i] = stringUtils.strReplace(attrName,
							"##semicolon##", ";");
					values[i] = stringUtils.strReplace(value, "##semicolon##",
							";");
				}
				mailFilterSessionFacade
						.setAttribute(
								"MAILFILTERSEARCHATTRIBUTES",
								attributes);
				mailFilterSessionFacade
						.setAttribute(
								"MAILFILTERSEARCHVALUES",
								values);
				filterSet = true;
			}
		}

		// When no criteria were parsed, empty arrays are written rather than leaving these
		// attributes unset.
		if (!filterSet) {
			mailFilterSessionFacade
					.setAttribute(
							"MAILFILTERSEARCHATTRIBUTES",
							new String[0]);
			mailFilterSessionFacade
					.setAttribute(
							"MAILFILTERSEARCHVALUES",
							new String[0]);
		}

		GlobalObjectClientBean modifiedObject = null;

		// create is false only when the form named an existing object.
		if (create) {
			modifiedObject = mailFilterSessionFacade.create();
		} else {
			modifiedObject = mailFilterSessionFacade.update();
		}

		editMaskContext.setAttribute("modifiedObject", modifiedObject);

		// Carries this tab's number and the portal tab number, with refresh set to true, under the
		// request attribute "CloseTabInfoBean".
		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return null;
	}

	public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {

		return null;
	}
}
