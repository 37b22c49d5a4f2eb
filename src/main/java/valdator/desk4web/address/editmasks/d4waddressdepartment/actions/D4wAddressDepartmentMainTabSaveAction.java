/*
 * Saves an address department together with its address container and the container's child
 * records. preSaveTabValues prepares a department facade and stores it under "sessionFacade",
 * along with "create" and "isPerson". postSaveTabValues then builds a container facade, attaches
 * whatever data, phone, email and link facades are found in the edit mask context, links the
 * container to the department facade, and runs a single create or update on the department. The
 * result is stored under "addressObject", and a CloseTabInfoBean goes into the request. The other
 * tabs' preSave steps must fill the context before postSaveTabValues runs, or their records are
 * not included.
 */
package valdator.desk4web.address.editmasks.d4waddressdepartment.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressContainerSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDataSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDepartmentSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressLinkSessionFacade;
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

public class D4wAddressDepartmentMainTabSaveAction implements EditMaskSaveActionInterface {


	public D4wAddressDepartmentMainTabSaveAction() {
	}
	
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		ActionForward actionForward = null;

		// Fetched even on update, so getFolderId must parse as a Long on every save.
		FolderObjectClientBean folder = (FolderObjectClientBean) sessionController
				.getGlobalObjectById(new Long(actionForm.getFolderId()));

		// init session facades for save
		D4wAddressDepartmentSessionFacade departmentSessionFacade = new D4wAddressDepartmentSessionFacade(sessionController);
		departmentSessionFacade.setWithTransaction(true);
		// The department keeps the name from the form; unlike the container on create, it gets no
		// "_$$ID$$" name.
		departmentSessionFacade.setNameWithId(false);
		editMaskContext.setAttribute("sessionFacade", departmentSessionFacade);
		// Mirrors the value set by the department load action, so later steps see a department
		// rather than a person for both load and save.
		editMaskContext.setAttribute("isPerson", new Boolean(false));
		boolean create = true;
		
		//init update or create with session facade
		if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {
			// Only the first id of a comma-separated list is used, for example 7 from "7,9".
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			String objectId = st.nextElement().toString();

			// update Address
			departmentSessionFacade.setGlobalObject(new Long(objectId));
			create = false;
		}
		else {	
			// create address
			departmentSessionFacade.setDestinationFolder(folder);
		}		
		
		// Read back in postSaveTabValues; it throws NullPointerException there if this method did
		// not run first.
		editMaskContext.setAttribute("create", new Boolean(create));

		//set all values of department
		departmentSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));		
		departmentSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
		
		return null;
	}

	
	
	
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {

		//container and department
		D4wAddressContainerSessionFacade containerSessionFacade = new D4wAddressContainerSessionFacade(sessionController);
		// A new container facade is built on every save; on update it is bound to the department's
		// existing container below.
		containerSessionFacade.setWithTransaction(true);
		
		boolean create = true;
		
		D4wAddressDepartmentSessionFacade departmentSessionFacade = (D4wAddressDepartmentSessionFacade) editMaskContext.getAttribute("sessionFacade");
		// The department facade and the flag both come from preSaveTabValues in the same context.
		create = ((Boolean) editMaskContext.getAttribute("create")).booleanValue();
		
		// A new department gets a new container named from the container class name followed by
		// "_$$ID$$", with setNameWithId(true) set.
		if (create){
			// Save data with new name in order to guarantee a correct overwrite of the new object name in the session facade
			containerSessionFacade.setNameWithId(true);
			containerSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressContainerClientBean.CLASS_NAME
					+ "_$$ID$$");
		}
		else {
			//container must be set via department
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			// Same first-id rule as preSaveTabValues, so it resolves to the same department, for
			// example 7 from "7,9".
			String objectId = st.nextElement().toString();
			D4wAddressDepartmentClientBean temp = (D4wAddressDepartmentClientBean) sessionController
					.getGlobalObjectById(new Long(objectId));
			// The department is fetched again to find its current container, and that container is
			// what the facade updates.
			containerSessionFacade.setGlobalObject(temp.getD4wAddressContainer());
		}

		//data
		D4wAddressDataSessionFacade dataSessionFacade = (D4wAddressDataSessionFacade) editMaskContext.getAttribute("dataSessionFacade");
		// Address data is attached only when the data tab produced a facade, that is, when its
		// "hasAddressData" was "true".
		if (dataSessionFacade != null)
			containerSessionFacade.setD4wAddressDataSessionFacade(dataSessionFacade);

		//phone
		D4wAddressPhoneSessionFacade [] phoneSessionFacades =  (D4wAddressPhoneSessionFacade [] ) editMaskContext.getAttribute("phoneSessionFacades");
		// A missing or empty array adds nothing; the email and link blocks below follow the same
		// pattern.
		if(phoneSessionFacades != null && phoneSessionFacades.length > 0)
		{
			for (int i = 0; i < phoneSessionFacades.length; i++ )
			{
				containerSessionFacade.addD4wAddressPhoneSessionFacade(phoneSessionFacades[i]);		
			}
		}
		
		//email
		D4wAddressEmailSessionFacade [] emailSessionFacades =  (D4wAddressEmailSessionFacade [] ) editMaskContext.getAttribute("emailSessionFacades");
		if(emailSessionFacades != null && emailSessionFacades.length > 0)
		{
			for (int i = 0; i < emailSessionFacades.length; i++ )
			{
				containerSessionFacade.addD4wAddressEmailSessionFacade(emailSessionFacades[i]);		
			}			
		}		
		
		//Links
		D4wAddressLinkSessionFacade [] linkSessionFacades =  (D4wAddressLinkSessionFacade [] ) editMaskContext.getAttribute("linkSessionFacades");
		if(linkSessionFacades != null && linkSessionFacades.length > 0)
		{
			for (int i = 0; i < linkSessionFacades.length; i++ )
			{
				containerSessionFacade.addD4wAddressLinkSessionFacade(linkSessionFacades[i]);		
			}			
		}		
			
		//specificated department sessionfacade
		departmentSessionFacade.setD4wAddressContainerSessionFacade(containerSessionFacade);
		

		//update or create with session facade
		GlobalObjectClientBean addressObject = null;
		// One call writes the department, and the container facade with its children is passed on
		// through setD4wAddressContainerSessionFacade.
		if (create) {
			addressObject = departmentSessionFacade.create();
		}
		else {
			addressObject = departmentSessionFacade.update();
		}		
		
		// The created or updated object is kept in the context under "addressObject", where a
		// later step in the same context can read it.
		editMaskContext.setAttribute("addressObject", addressObject);
		

		// Set only after a successful create or update, since an exception from the facade leaves
		// this method before this point.
		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);
		
		return null;
	}



}
