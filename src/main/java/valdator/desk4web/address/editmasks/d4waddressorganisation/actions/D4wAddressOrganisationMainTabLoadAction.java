/*
 * Prepares the organisation edit mask for display. When the form names an existing object, it
 * loads that organisation and puts it and its address container into the edit-mask context. It
 * then checks edit access and copies the organisation's fields into the form's attributes. Unless
 * the access check ends the call early, the isPerson flag is set to false, and the post-load hook
 * does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressorganisation.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action-Class is the on-load-part of the address-organisation editmask
 */
public class D4wAddressOrganisationMainTabLoadAction implements EditMaskLoadActionInterface {

	public ActionForward preLoadTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;
		EditMaskHelper editMaskHelper = new EditMaskHelper();

		editMaskHelper.handlePathInfos(sessionController, request, actionForm);

		// An id of "-1", or no id at all, means a new organisation, so nothing is loaded and no
		// form field is set here.
		if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {
			// The whole string is parsed as one Long, so it must hold a single organisation id,
			// not a comma list.
			String objectId = actionForm.getObjectIds();
			D4wAddressOrganisationClientBean d4wAddressOrganisation = (D4wAddressOrganisationClientBean) sessionController
					.getGlobalObjectById(new Long(objectId));

			editMaskContext.setAttribute("globalObject", d4wAddressOrganisation);
			D4wAddressContainerClientBean containerObject = d4wAddressOrganisation.getD4wAddressContainer();
			// An organisation without a container leaves containerObject unset in the context.
			if (containerObject != null) {
				editMaskContext.setAttribute("containerObject", containerObject);
			}

			// check localObjectAccessrights for globalObject and EditMask forward to error
			// page if necessary
			actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId,
					"valdator.d4w.editmask.addressorganisation.NoAccess");
			// A non-null forward means edit access was denied. It is returned before the form is
			// filled, though globalObject and containerObject are already in the context.
			if (actionForward != null) {
				return actionForward;
			}

			// Get infos of the object and put them in the remembered inputfields
			actionForm.setAttribute("name", d4wAddressOrganisation.getName());
			actionForm.setAttribute("customerNumber", d4wAddressOrganisation.getCustomerNumber());
			actionForm.setAttribute("taxNumber", d4wAddressOrganisation.getTaxNumber());
			actionForm.setAttribute("salesTaxIdentificationNumber", d4wAddressOrganisation.getSalesTaxIdentificationNumber());
			actionForm.setAttribute("description", d4wAddressOrganisation.getDescription());
		}

		// Set for new and existing organisations alike; the save action sets the same flag.
		editMaskContext.setAttribute("isPerson", new Boolean(false));

		return null;

	}

	public ActionForward postLoadTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		return null;

	}

}
