/*
 * Prepares the person edit mask. When the form names an existing object, the id is taken as that
 * of an address container, and the container's person partial is put into the edit-mask context
 * alongside the container itself. After an edit-access check, the person's fields are copied into
 * the form's attributes, and the placeholder birth date is turned into an empty field. The
 * isPerson flag is set to true unless the access check ends the call early.
 */
package valdator.desk4web.address.editmasks.d4waddressperson.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action-Class is the on-load-part of the address-person editmask
 */
public class D4wAddressPersonMainTabLoadAction implements EditMaskLoadActionInterface {

	public ActionForward preLoadTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;
		EditMaskHelper editMaskHelper = new EditMaskHelper();

		editMaskHelper.handlePathInfos(sessionController, request, actionForm);

		if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {
			// Parsed whole as one Long. Unlike the organisation mask, this id belongs to the
			// container, not to the person.
			String objectId = actionForm.getObjectIds();
			D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) sessionController
					.getGlobalObjectById(new Long(objectId));

			D4wAddressPersonClientBean d4wAddressPerson = containerObject.getD4wAddressPerson();

			editMaskContext.setAttribute("globalObject", d4wAddressPerson);
			editMaskContext.setAttribute("containerObject", containerObject);

			// Check localObjectAccessrights for globalObject and EditMask forward
			// to error page if necessary
			actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId,
					"valdator.d4w.editmask.addressperson.NoAccess");
			// A non-null forward means access was denied, and it is returned before any form field
			// is set.
			if (actionForward != null) {
				return actionForward;
			}

			// Get infos of the object and put them in the remembered inputfields
			actionForm.setAttribute("givenName", d4wAddressPerson.getGivenName());
			actionForm.setAttribute("familyName", d4wAddressPerson.getFamilyName());
			actionForm.setAttribute("maidenName", d4wAddressPerson.getMaidenName());
			actionForm.setAttribute("title", d4wAddressPerson.getTitle());
			actionForm.setAttribute("salutation", d4wAddressPerson.getSalutation());
			actionForm.setAttribute("welcomeMessage", d4wAddressPerson.getWelcomeMessage());
			actionForm.setAttribute("sex", d4wAddressPerson.getSex());

			actionForm.setAttribute("familyStatus", d4wAddressPerson.getFamilyStatus());
			actionForm.setAttribute("placeOfBirth", d4wAddressPerson.getPlaceOfBirth());
			actionForm.setAttribute("description", d4wAddressPerson.getDescription());

			// 01.01.0001 stands for an unknown date of birth
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			// This matches the placeholder the save action stores, as long as both parse in the
			// same default time zone. For example, a stored 01.01.0001 shows as an empty field,
			// while 15.02.1980 is passed on unchanged.
			if (d4wAddressPerson.getDateOfBirth().compareTo(sdf.parse("01.01.0001")) == 0) {
				actionForm.setAttribute("dateOfBirth", "");
			} else {
				// The form receives the Date object itself here, not a formatted string.
				actionForm.setAttribute("dateOfBirth", d4wAddressPerson.getDateOfBirth());
			}
		}

		editMaskContext.setAttribute("isPerson", new Boolean(true));

		return null;

	}

	public ActionForward postLoadTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		return null;

	}

}
