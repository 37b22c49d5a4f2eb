/*
 * Fills the main tab of an address book edit mask before it is shown. After path information is
 * handled, an existing object id leads to fetching that object, storing it in the edit mask
 * context, checking edit rights and copying its name and description into the form. A missing id
 * or "-1" leaves the form untouched. postLoadTabValues does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressbook.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;


public class D4wAddressBookMainTabLoadAction implements EditMaskLoadActionInterface {


	public D4wAddressBookMainTabLoadAction() {
	}


	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;
		EditMaskHelper editMaskHelper = new EditMaskHelper();

		// init some tab values
		editMaskHelper.handlePathInfos(sessionController, request, actionForm);

		// Null or "-1" skips the lookup, so a fresh form gets no name, no description and no
		// "globalObject" entry in the context.
		if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {

			String objectId = actionForm.getObjectIds();
			// objectIds must hold exactly one numeric id here: new Long throws
			// NumberFormatException on a value such as "12,13".
			GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
			// Stored before the rights check, so the context holds the object even when access is
			// refused.
			editMaskContext.setAttribute("globalObject", globalObject);

			// check some rights
			actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId,
					"valdator.d4w.editmask.addressbook.NoAccess");
			// A non-null forward means access was refused; returning it ends the method before any
			// form value is set.
			if (actionForward != null)
				return actionForward;

			// security rights OK => get object data
			D4wAddressBookClientBean d4wAddressBook = (D4wAddressBookClientBean) globalObject;
			actionForm.setAttribute("name", d4wAddressBook.getName());
			actionForm.setAttribute("description", d4wAddressBook.getDescription());	
		}
		// Both the empty form and the loaded form return null; only a refused access check returns
		// a forward.
		return null;
	}


	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		return null;
	}

}
