/*
 * Turns the data tab's form fields into a transactional address data session facade and leaves it
 * in the edit mask context under "dataSessionFacade". No write happens here: the facade is stored
 * only so that a later save step, such as the department main tab's postSaveTabValues, can attach
 * it to a container facade. With no "hasAddressData" of "true", nothing is stored, and the later
 * step then skips address data. postSaveTabValues does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressdata.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDataSessionFacade;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;


public class D4wAddressDataTabSaveAction implements EditMaskSaveActionInterface {


	public D4wAddressDataTabSaveAction() {}

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;
		D4wAddressDataSessionFacade dataSessionFacade = null;

		// Only the exact string "true" builds a facade; null, "false" or any other value leaves
		// the context without "dataSessionFacade".
		if (actionForm.getAttribute("hasAddressData") != null && actionForm.getAttribute("hasAddressData").equals("true")) {

			dataSessionFacade = new D4wAddressDataSessionFacade(sessionController);
			dataSessionFacade.setWithTransaction(true);

			String dataId = (String) actionForm.getAttribute("addressDataId");

			// A non-empty id, for example "42", binds the facade to existing record 42 for update;
			// null or "" means a new record.
			if (dataId != null && !dataId.equals("")) {
				dataSessionFacade.setGlobalObject(new Long(dataId));
			}
			else {
				// Save data with new name in order to guarantee a correct overwrite of the new object name in the session facade
				dataSessionFacade.setNameWithId(true);
				// The new record's name is the class name followed by the literal token "_$$ID$$",
				// and setNameWithId(true) is set just before it.
				dataSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressDataClientBean.CLASS_NAME + "_$$ID$$");
			}

			// Each form key is copied to the matching facade attribute key as it is; a field
			// absent from the form is passed on as null.
			dataSessionFacade.setAttribute("TYPE", actionForm.getAttribute("addressDataType"));
			dataSessionFacade.setAttribute("STREET1", actionForm.getAttribute("street1"));
			dataSessionFacade.setAttribute("HOUSENUMBER1", actionForm.getAttribute("houseNumber1"));
			dataSessionFacade.setAttribute("ZIP", actionForm.getAttribute("zip"));
			dataSessionFacade.setAttribute("CITY", actionForm.getAttribute("city"));
			dataSessionFacade.setAttribute("STATE", actionForm.getAttribute("state"));
			dataSessionFacade.setAttribute("COUNTRY", actionForm.getAttribute("country"));
			dataSessionFacade.setAttribute("POSTBOX", actionForm.getAttribute("postBox"));
			dataSessionFacade.setAttribute("ZIPPOSTBOX", actionForm.getAttribute("zipPostBox"));
			dataSessionFacade.setAttribute("CITYPOSTBOX", actionForm.getAttribute("cityPostBox"));

			// Stored only inside the "true" branch, so a reader of "dataSessionFacade" must allow
			// for null.
			editMaskContext.setAttribute("dataSessionFacade", dataSessionFacade);
		}
		return null;
	}

	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		// Always null; the facade stored in preSaveTabValues is left for another action to save.
		return null;
	}



}
