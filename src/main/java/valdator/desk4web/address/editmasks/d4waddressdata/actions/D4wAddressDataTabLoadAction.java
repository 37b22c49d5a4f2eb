/*
 * Copies the address data of an address container into the data tab's form before display. The
 * container is read from the edit mask context under "containerObject", so a main tab load action
 * that stores it, such as the department one, must run first in the same context. The form
 * receives "hasAddressData" as "true" together with each address field, or as "false" when there
 * is no container or no address data. postLoadTabValues does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressdata.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;


public class D4wAddressDataTabLoadAction implements EditMaskLoadActionInterface {


	public D4wAddressDataTabLoadAction() {}

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;

		// Null for a new object, and also when the main tab found no container, since that action
		// only stores a container that is non-null.
		D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) editMaskContext.getAttribute("containerObject");

		//if container is new there is no address data
		if (containerObject != null) {

			D4wAddressDataClientBean addressData = containerObject.getMyD4wAddressData();

			// "hasAddressData" is always set, either "true" or "false", which the save action
			// checks before building a data facade.
			if (addressData != null){
				actionForm.setAttribute("hasAddressData", "true");
				// The id is kept as a string, for example 42 becomes "42", so that the save action
				// can parse it back with new Long and update this record instead of creating a new
				// one.
				actionForm.setAttribute("addressDataId", "" + addressData.getId());
				actionForm.setAttribute("addressDataType", addressData.getType());
				actionForm.setAttribute("street1", addressData.getStreet1());
				actionForm.setAttribute("houseNumber1", addressData.getHouseNumber1());
				actionForm.setAttribute("zip", addressData.getZip());
				actionForm.setAttribute("city", addressData.getCity());
				actionForm.setAttribute("state", addressData.getState());
				actionForm.setAttribute("country", addressData.getCountry());
				actionForm.setAttribute("postBox", addressData.getPostBox());
				actionForm.setAttribute("zipPostBox", addressData.getZipPostBox());
				actionForm.setAttribute("cityPostBox", addressData.getCityPostBox());
			}
			else
				actionForm.setAttribute("hasAddressData", "false");
		}
		else
			actionForm.setAttribute("hasAddressData", "false");

		// Always null; this tab never redirects.
		return null;
	}




	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		return null;
	}




}
