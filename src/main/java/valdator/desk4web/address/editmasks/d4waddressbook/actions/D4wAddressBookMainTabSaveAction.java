/*
 * Saves the main tab of an address book in two phases that share state through the edit mask
 * context. preSaveTabValues builds a transactional session facade, points it at an existing object
 * or at the destination folder, fills in name and description, and stores the facade under
 * "sessionFacade" and the mode under "create". postSaveTabValues reads both back, runs create or
 * update, and places a CloseTabInfoBean with refresh set in the request. postSaveTabValues must
 * run after preSaveTabValues in the same context; otherwise unboxing the missing "create" flag
 * throws NullPointerException.
 */
package valdator.desk4web.address.editmasks.d4waddressbook.actions;

import valdator.desk4web.address.sessionfacade.beans.D4wAddressBookSessionFacade;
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


public class D4wAddressBookMainTabSaveAction implements EditMaskSaveActionInterface {


	public D4wAddressBookMainTabSaveAction() {
	}


	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;

		// The folder is fetched on every save, including updates where it goes unused, so
		// getFolderId must always parse as a Long.
		FolderObjectClientBean folder = (FolderObjectClientBean) sessionController
				.getGlobalObjectById(new Long(actionForm.getFolderId()));

		// init session facade
		D4wAddressBookSessionFacade addressBookSessionFacade = new D4wAddressBookSessionFacade(sessionController);
		// The facade is only configured here; the actual write happens in postSaveTabValues, which
		// finds the facade under this key.
		editMaskContext.setAttribute("sessionFacade", addressBookSessionFacade);
		addressBookSessionFacade.setWithTransaction(true);
		boolean create = true;
		
		//init update or create with session facade
		if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {
			// Only the first id of a comma-separated list is used: "42,57" updates object 42
			// alone.
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			String objectId = st.nextElement().toString();

			// update Address
			addressBookSessionFacade.setGlobalObject(new Long(objectId));
			// Setting a global object switches the facade to update; the else branch leaves create
			// true and sets a destination folder instead.
			create = false;
		}
		else {	
			// create address
			addressBookSessionFacade.setDestinationFolder(folder);
			// its area gives its list the menu of that area (setup data PullDownMenuAddressBook)
			addressBookSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "AddressBook");
		}		
		
		// The flag is boxed into the context so postSaveTabValues can choose between create and
		// update without repeating the id check.
		editMaskContext.setAttribute("create", new Boolean(create));

		//set all values of address book
		addressBookSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));		
		// Name and description are passed from the form as they are, so a field missing from the
		// form reaches the facade as null.
		addressBookSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));		
		
		return null;
	}



	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		// The initial true is always overwritten by the stored flag on the next lines.
		boolean create = true;
		
		D4wAddressBookSessionFacade addressBookSessionFacade = (D4wAddressBookSessionFacade) editMaskContext.getAttribute("sessionFacade");
		// Throws NullPointerException if preSaveTabValues did not store "create" in this context.
		create = ((Boolean) editMaskContext.getAttribute("create")).booleanValue();

		
		//update or create with session facade
		if (create) {
			// create and update both run on the facade configured in preSaveTabValues, whose
			// transaction flag is already set.
			addressBookSessionFacade.create();
		}
		else {
			addressBookSessionFacade.update();
		}		

		// Tells the UI which tab to close (this tab, within its portal tab) and, through refresh
		// true, to reload the view after the save.
		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);
		
		return null;
	}
}
