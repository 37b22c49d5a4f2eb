/*
 * Saves the person edit mask in two steps that share state through the edit-mask context.
 * preSaveTabValues builds a person session facade from the form's attributes and stores it, with
 * the create flag, under sessionFacade and create. postSaveTabValues then builds an
 * address-container facade, attaches any info, data, phone, email and link facades found in the
 * context plus the person facade, and creates or updates the container in one call. The saved
 * object goes back into the context as addressObject, and a CloseTabInfoBean is put into the
 * request.
 */
package valdator.desk4web.address.editmasks.d4waddressperson.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressContainerSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDataSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressInfoSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressLinkSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPersonSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPhoneSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action-Class is the on-save-part of the address-person editmask
 */

public class D4wAddressPersonMainTabSaveAction implements EditMaskSaveActionInterface {

	public ActionForward preSaveTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;

		D4wAddressPersonSessionFacade addressPersonSessionFacade = new D4wAddressPersonSessionFacade(sessionController);
		addressPersonSessionFacade.setWithTransaction(true);
		// postSaveTabValues reads this facade back under the same key and hands it to the
		// container facade, so the two keys must match.
		editMaskContext.setAttribute("sessionFacade", addressPersonSessionFacade);
		editMaskContext.setAttribute("isPerson", new Boolean(true));

		// May an object be present, or will be a new object added
		boolean create = true;

		// An existing object is identified by the first entry of a comma-separated id list. For
		// example, "42,57" edits container 42 and ignores 57.
		if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {
			// An object is present, this has to get edited
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			String objectId = st.nextElement().toString();
			// Get the object...
			D4wAddressContainerClientBean container = (D4wAddressContainerClientBean) sessionController
					.getGlobalObjectById(new Long(objectId));

			// The id belongs to the container, so the facade is pointed at the container's person
			// partial, the same one the load action shows.
			addressPersonSessionFacade.setGlobalObject(container.getD4wAddressPerson());
			// ...so this is not a create, it will be an edit of an existing object
			create = false;

		} else {
			// A new object gets a generated name
			addressPersonSessionFacade.setNameWithId(true);
			addressPersonSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,
					new StringBuffer().append(D4wAddressPersonClientBean.CLASS_NAME).append("_$$ID$$").toString());
		}

		// Read back in postSaveTabValues to choose between create and update of the container.
		editMaskContext.setAttribute("create", new Boolean(create));

		// Runs for create and edit alike, so an edited person's name attribute is also set to the
		// class-name pattern with the $$ID$$ marker.
		addressPersonSessionFacade.setNameWithId(true);

		addressPersonSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,
				new StringBuffer().append(D4wAddressPersonClientBean.CLASS_NAME).append("_$$ID$$").toString());

		// Set the infos of the inputfields to the object

		addressPersonSessionFacade.setAttribute("GIVENNAME", actionForm.getAttribute("givenName"));
		addressPersonSessionFacade.setAttribute("FAMILYNAME", actionForm.getAttribute("familyName"));
		addressPersonSessionFacade.setAttribute("MAIDENNAME", actionForm.getAttribute("maidenName"));
		addressPersonSessionFacade.setAttribute("TITLE", actionForm.getAttribute("title"));
		addressPersonSessionFacade.setAttribute("SALUTATION", actionForm.getAttribute("salutation"));
		addressPersonSessionFacade.setAttribute("WELCOMEMESSAGE", actionForm.getAttribute("welcomeMessage"));
		addressPersonSessionFacade.setAttribute("SEX", actionForm.getAttribute("sex"));
		addressPersonSessionFacade.setAttribute("FAMILYSTATUS", actionForm.getAttribute("familyStatus"));

		// Form dates must be eight digits, year first. For example, "19800215" becomes 15 February
		// 1980, and text that does not parse throws ParseException out of this method.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		// A null or empty field stores the placeholder instead of reaching parse.
		if ((actionForm.getAttribute("dateOfBirth") != null) && (actionForm.getAttribute("dateOfBirth").toString() != null)
				&& actionForm.getAttribute("dateOfBirth").toString().length() > 0) {

			// The attribute must be a String at this point, since it is cast before parsing.
			addressPersonSessionFacade.setAttribute("DATEOFBIRTH", sdf.parse((String) actionForm.getAttribute("dateOfBirth")));

		} else {

			// No date of birth given: store 0001-01-01 as placeholder
			addressPersonSessionFacade.setAttribute("DATEOFBIRTH", sdf.parse("00010101"));

		}

		addressPersonSessionFacade.setAttribute("PLACEOFBIRTH", actionForm.getAttribute("placeOfBirth"));
		addressPersonSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));

		return null;

	}

	// Now the object has to be saved
	public ActionForward postSaveTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request,
			final SessionController sessionController, final ActionMapping mapping) throws Exception {

		FolderObjectClientBean folder = null;
		// The folder is looked up for both create and edit, so folderId must parse as a Long even
		// when an existing person is edited. Only the create branch uses it.
		folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

		// Use the container-session-facade to save the person-partial and all - if
		// available - other addresspartials.
		D4wAddressContainerSessionFacade addressContainerSessionFacade = new D4wAddressContainerSessionFacade(sessionController);
		addressContainerSessionFacade.setWithTransaction(true);
		boolean create = true;
		D4wAddressPersonSessionFacade personSessionFacade = (D4wAddressPersonSessionFacade) editMaskContext.getAttribute("sessionFacade");
		// Both values come from preSaveTabValues, which must have run on the same context first; a
		// missing create flag fails on the unboxing cast.
		create = ((Boolean) editMaskContext.getAttribute("create")).booleanValue();

		if (create) {

			// create containerobject in the destination folder
			addressContainerSessionFacade.setNameWithId(true);
			addressContainerSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,
					new StringBuffer().append(D4wAddressContainerClientBean.CLASS_NAME).append("_$$ID$$").toString());
			// Only a new container is given a folder; the person facade gets no destination folder
			// in this class.
			addressContainerSessionFacade.setDestinationFolder(folder);

		} else {

			// edit containerobject, connected with the stored person partial

			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			// Same first-entry rule as in preSaveTabValues, and the id is again that of the
			// container.
			String objectId = st.nextElement().toString();

			// Set GlobalObject for update
			addressContainerSessionFacade.setGlobalObject(new Long(objectId));

		}

		// All partials, which will get saved must get added to the container-session-facade.
		// If not, they will remain untouched

		D4wAddressInfoSessionFacade d4wAddressInfoSessionFacade = (D4wAddressInfoSessionFacade) editMaskContext.getAttribute("infoSessionFacade");
		// Each single partial facade is optional, and a null entry is simply not attached.
		if (d4wAddressInfoSessionFacade != null) {
			addressContainerSessionFacade.setD4wAddressInfoSessionFacade(d4wAddressInfoSessionFacade);
		}

		D4wAddressDataSessionFacade d4wAddressDataSessionFacade = (D4wAddressDataSessionFacade) editMaskContext.getAttribute("dataSessionFacade");
		if (d4wAddressDataSessionFacade != null) {
			addressContainerSessionFacade.setD4wAddressDataSessionFacade(d4wAddressDataSessionFacade);
		}

		D4wAddressPhoneSessionFacade[] d4wAddressPhoneSessionFacades = (D4wAddressPhoneSessionFacade[]) editMaskContext.getAttribute("phoneSessionFacades");
		// A null or empty array adds nothing; otherwise every facade is added in array order. The
		// email and link arrays below follow the same rule.
		if (d4wAddressPhoneSessionFacades != null && d4wAddressPhoneSessionFacades.length > 0) {
			for (int i = 0; i < d4wAddressPhoneSessionFacades.length; i++) {
				addressContainerSessionFacade.addD4wAddressPhoneSessionFacade(d4wAddressPhoneSessionFacades[i]);
			}
		}

		D4wAddressEmailSessionFacade[] d4wAddressEmailSessionFacades = (D4wAddressEmailSessionFacade[]) editMaskContext.getAttribute("emailSessionFacades");
		if (d4wAddressEmailSessionFacades != null && d4wAddressEmailSessionFacades.length > 0) {
			for (int i = 0; i < d4wAddressEmailSessionFacades.length; i++) {
				addressContainerSessionFacade.addD4wAddressEmailSessionFacade(d4wAddressEmailSessionFacades[i]);
			}
		}

		D4wAddressLinkSessionFacade[] d4wAddressLinkSessionFacades = (D4wAddressLinkSessionFacade[]) editMaskContext.getAttribute("linkSessionFacades");
		if (d4wAddressLinkSessionFacades != null && d4wAddressLinkSessionFacades.length > 0) {
			for (int i = 0; i < d4wAddressLinkSessionFacades.length; i++) {
				addressContainerSessionFacade.addD4wAddressLinkSessionFacade(d4wAddressLinkSessionFacades[i]);
			}
		}

		// Add the person-partial as partial to the container-session-facade
		addressContainerSessionFacade.setD4wAddressPersonSessionFacade(personSessionFacade);

		GlobalObjectClientBean addressObject = null;
		// The container facade, not the person facade, is created or updated, so this one call
		// carries the person partial and every attached partial.
		if (create) {
			addressObject = addressContainerSessionFacade.create();
		} else {
			addressObject = addressContainerSessionFacade.update();
		}

		// Set the returned globalobject into the editmaskcontext...
		editMaskContext.setAttribute("addressObject", addressObject);

		// ...and create a CloseTabInfoBean for the request to refresh a possible
		// base-tab and close the actual desktop-tab
		CloseTabInfoBean closeTabBean = new CloseTabInfoBean();
		// The bean takes the form's own tab and portal tab numbers, with refresh switched on, and
		// is stored under the request attribute CloseTabInfoBean.
		closeTabBean.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabBean.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabBean.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabBean);

		return null;
	}

}
