package valdator.desk4web.address.editmasks.d4waddressorganisation.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressContainerSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDataSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressLinkSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressOrganisationSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPhoneSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action-Class is the on-save-part of the address-organisation editmask
 */
public class D4wAddressOrganisationMainTabSaveAction implements EditMaskSaveActionInterface {

	/**
	 * Builds the organisation session facade and parks it in the context under "sessionFacade"
	 * together with the "create" flag; postSaveTabValues reads both and fails with a cast or null
	 * error if this step has not run first.
	 */
	public ActionForward preSaveTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;
		FolderObjectClientBean folder = null;
		// The folder is looked up even for an edit, so a folderId that cannot be parsed fails the
		// save before any existing object is touched.
		folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

		D4wAddressOrganisationSessionFacade organisationSessionFacade = new D4wAddressOrganisationSessionFacade(sessionController);
		organisationSessionFacade.setWithTransaction(true);
		// Unlike the container facade in postSaveTabValues, the organisation keeps the name typed
		// by the user instead of a generated one.
		organisationSessionFacade.setNameWithId(false);
		editMaskContext.setAttribute("sessionFacade", organisationSessionFacade);
		editMaskContext.setAttribute("isPerson", new Boolean(false));

		// May an object be present, or will be a new object added
		boolean create = true;
		if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {
			// An object is present, this has to get edited
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			// Only the first id of a comma-separated list is edited; any further ids are ignored.
			String objectId = st.nextElement().toString();
			// Get the object...
			organisationSessionFacade.setGlobalObject(new Long(objectId));
			// ...so this is not a create, it will be an edit of an existing object
			create = false;
		} else {
			// A folder has to get set, because this is a new object
			organisationSessionFacade.setDestinationFolder(folder);
			// its area gives its list the menu of that area (setup data PullDownMenuAddressOrganisation)
			organisationSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "AddressOrganisation");
		}

		// Stored as a Boolean because postSaveTabValues unboxes it without a null check.
		editMaskContext.setAttribute("create", new Boolean(create));

		// Set the infos of the inputfields to the object
		organisationSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
		organisationSessionFacade.setAttribute("CUSTOMERNUMBER", actionForm.getAttribute("customerNumber"));
		organisationSessionFacade.setAttribute("TAXNUMBER", actionForm.getAttribute("taxNumber"));
		organisationSessionFacade.setAttribute("SALESTAXIDENTIFICATIONNUMBER", actionForm.getAttribute("salesTaxIdentificationNumber"));
		organisationSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));

		return null;

	}

	// Now the object has to be saved
	public ActionForward postSaveTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		// Collect all - if available - addresspartials in the container-session-facade,
		// which is attached to the organisation-partial that gets saved.
		D4wAddressContainerSessionFacade addressSessionFacade = new D4wAddressContainerSessionFacade(sessionController);
		addressSessionFacade.setWithTransaction(true);
		boolean create = true;

		D4wAddressOrganisationSessionFacade organisationSessionFacade = (D4wAddressOrganisationSessionFacade) editMaskContext.getAttribute("sessionFacade");
		create = ((Boolean) editMaskContext.getAttribute("create")).booleanValue();
		// A new container gets a generated name, the class name followed by "_$$ID$$", with
		// name-with-id enabled on the facade; no destination folder is set on the container here,
		// only on the organisation facade.
		if (create) {
			// create containerobject
			addressSessionFacade.setNameWithId(true);
			addressSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,
					new StringBuffer().append(D4wAddressContainerClientBean.CLASS_NAME).append("_$$ID$$").toString());
		} else {
			// edit containerobject, connected with the stored organisation partial

			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			// The same first-token rule as in preSaveTabValues, so that both steps address the
			// same object.
			String objectId = st.nextElement().toString();

			// Set GlobalObject for update
			addressSessionFacade.setGlobalObject(((D4wAddressOrganisationClientBean) sessionController.getGlobalObjectById(new Long(objectId)))
					.getD4wAddressContainer());
		}

		// All partials, which will get saved must get added to the container-session-facade.
		// If not, they will remain untouched
		D4wAddressDataSessionFacade d4wAddressDataSessionFacade = (D4wAddressDataSessionFacade) editMaskContext.getAttribute("dataSessionFacade");
		// Each partial facade is optional and put into the context by other tabs; a missing one
		// leaves that part of the address unchanged.
		if (d4wAddressDataSessionFacade != null) {
			addressSessionFacade.setD4wAddressDataSessionFacade(d4wAddressDataSessionFacade);
		}

		D4wAddressPhoneSessionFacade[] d4wAddressPhoneSessionFacades = (D4wAddressPhoneSessionFacade[]) editMaskContext.getAttribute("phoneSessionFacades");
		// Arrays are added in their given order; a null or empty array adds nothing.
		if (d4wAddressPhoneSessionFacades != null && d4wAddressPhoneSessionFacades.length > 0) {
			for (int i = 0; i < d4wAddressPhoneSessionFacades.length; i++) {
				addressSessionFacade.addD4wAddressPhoneSessionFacade(d4wAddressPhoneSessionFacades[i]);
			}
		}

		D4wAddressEmailSessionFacade[] d4wAddressEmailSessionFacades = (D4wAddressEmailSessionFacade[]) editMaskContext.getAttribute("emailSessionFacades");
		if (d4wAddressEmailSessionFacades != null && d4wAddressEmailSessionFacades.length > 0) {
			for (int i = 0; i < d4wAddressEmailSessionFacades.length; i++) {
				addressSessionFacade.addD4wAddressEmailSessionFacade(d4wAddressEmailSessionFacades[i]);
			}
		}

		D4wAddressLinkSessionFacade[] d4wAddressLinkSessionFacades = (D4wAddressLinkSessionFacade[]) editMaskContext.getAttribute("linkSessionFacades");
		if (d4wAddressLinkSessionFacades != null && d4wAddressLinkSessionFacades.length > 0) {
			for (int i = 0; i < d4wAddressLinkSessionFacades.length; i++) {
				addressSessionFacade.addD4wAddressLinkSessionFacade(d4wAddressLinkSessionFacades[i]);
			}
		}

		// Attach the container-session-facade to the organisation-partial
		organisationSessionFacade.setD4wAddressContainerSessionFacade(addressSessionFacade);

		GlobalObjectClientBean addressObject = null;
		if (create) {
			// The create flag from preSaveTabValues decides between create and update; both run
			// inside a transaction because setWithTransaction(true) was called.
			addressObject = organisationSessionFacade.create();
		} else {
			addressObject = organisationSessionFacade.update();
		}

		// Set the returned globalobject into the editmaskcontext...
		editMaskContext.setAttribute("addressObject", addressObject);

		// ...and create a CloseTabInfoBean for the request to refresh a possible
		// base-tab and close the actual desktop-tab

		CloseTabInfoBean closeTabBean = new CloseTabInfoBean();
		closeTabBean.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabBean.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabBean.setRefresh(true);
		// The tab is closed and the base tab refreshed only after a successful save; an exception
		// from create or update skips this step.
		request.setAttribute("CloseTabInfoBean", closeTabBean);

		return null;
	}

}
