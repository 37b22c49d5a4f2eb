/*
 * Prepares the main tab of an address department edit mask. For an existing object id, it fetches
 * the department, stores it and its address container in the edit mask context, checks edit rights
 * and copies name and description into the form. The stored "containerObject" is what the data tab
 * load action reads. "isPerson" is always set to false, even for a new form.
 */
package valdator.desk4web.address.editmasks.d4waddressdepartment.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressDepartmentMainTabLoadAction implements
		EditMaskLoadActionInterface {

	public D4wAddressDepartmentMainTabLoadAction() {
	}

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {

		ActionForward actionForward = null;
		EditMaskHelper editMaskHelper = new EditMaskHelper();

		// init some tab values
		editMaskHelper.handlePathInfos(sessionController, request, actionForm);

		if (actionForm.getObjectIds() != null
				&& !actionForm.getObjectIds().equals("-1")) {
			String objectId = actionForm.getObjectIds();

			// Requires objectIds to be a single numeric id that names a department; otherwise new
			// Long or the cast throws.
			D4wAddressDepartmentClientBean d4wAddressDepartment = ((D4wAddressDepartmentClientBean) sessionController
					.getGlobalObjectById(new Long(objectId)));
			editMaskContext.setAttribute("globalObject", d4wAddressDepartment);

			//address container object
			D4wAddressContainerClientBean containerObject = d4wAddressDepartment
					.getD4wAddressContainer();
			// The container is stored only when present, so the data tab reports no address data
			// for a department without a container.
			if (containerObject != null)
				editMaskContext.setAttribute("containerObject", containerObject);

			// check some rights
			actionForward = editMaskHelper.checkObjectEditAccess(request,
					mapping, sessionController, objectId,
					"valdator.d4w.editmask.addressdepartment.NoAccess");
			// Both context entries are already set when this forward returns, but the form fields
			// stay empty.
			if (actionForward != null)
				return actionForward;

			// security rights OK => get object data
			actionForm.setAttribute("name", d4wAddressDepartment.getName());
			actionForm.setAttribute("description", d4wAddressDepartment
					.getDescription());

		}
		// Set on every path that reaches here, including the new-object path.
		editMaskContext.setAttribute("isPerson", new Boolean(false));

		return null;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {

		return null;
	}
}
