/*
 * Imports one queued address-import row per request and chains itself until the queue is empty.
 * The row list and an ID-to-object map live in the session under names carried by the form. Each
 * request builds an address container from the first row using AddressImportUtils. Inside one
 * transaction it then creates a person, or finds or creates an organisation or department, in the
 * target folder. It then removes the row and either forwards to "showAddressImportSave" with the
 * line counter advanced or clears the session entries and closes the tab with a refresh.
 */
package valdator.desk4web.address.editmasks.d4waddressimport.actions;

import valdator.desk4web.address.editmasks.d4waddressimport.actionforms.D4wAddressImportSaveActionForm;
import valdator.desk4web.address.editmasks.d4waddressimport.common.AddressImportUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressContainerSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDataSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDepartmentSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressInfoSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressLinkSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressOrganisationSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPersonSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPhoneSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressImportSaveAction extends Action {

	/**
	 * Returns one of five things: the timeout forward, a message-box forward for a rejected or
	 * failed row, the forward for the next row, the close-tab forward, or null when an exception
	 * escapes the outer try.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A non-null forward means the session has timed out, and it is returned as it stands
			// without touching the import state.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			if (actionForward != null) {
				return actionForward;
			}

			D4wAddressImportSaveActionForm actionForm = (D4wAddressImportSaveActionForm) form; 
	 
			SessionController sessionController = login.getSessionController();
			String importDataId = actionForm.getImportDataId();
			String importIdHashId = actionForm.getImportIdHashId();
			int importLine = actionForm.getImportLine();
			int importSize = actionForm.getImportSize(); 
		
			// Both objects are looked up by the attribute names held in the form. The list holds
			// one Hashtable per row and is consumed from the front; the id hash persists across
			// the chained requests.
			ArrayList importData = (ArrayList)WebHelper.getSession(request).getAttribute(importDataId);
			Hashtable importIdHash = (Hashtable)WebHelper.getSession(request).getAttribute(importIdHashId);
			String folderId = actionForm.getFolderId();
			AddressImportUtils importUtils = new AddressImportUtils(sessionController,request,mapping); 
			// A null or empty list skips the import entirely and falls through to the close-tab
			// branch below.
			if(importData != null && importData.size() > 0){
				RoiTransactionHandler rth = new RoiTransactionHandler();
				try{ 
					rth.begin();
					// Only the first remaining row is handled; the next request takes the
					// following one.
					Hashtable importHash = (Hashtable)importData.get(0);
					 
					// STOREINTO refers to the ID of an entry imported earlier; store into the object created for it
					if(importHash.containsKey("STOREINTO") && !importHash.get("STOREINTO").equals("") && importIdHash.containsKey(importHash.get("STOREINTO")) && !importIdHash.get(importHash.get("STOREINTO")).equals("")){
						// This override stays in folderId. If the row is a person, the changed
						// folderId is also handed to the next row through the form at the end.
						folderId = importIdHash.get(importHash.get("STOREINTO")).toString();
					}
					// A non-numeric folderId makes new Long throw, which the inner catch turns
					// into the UnknownError message.
					FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(folderId));			
					D4wAddressContainerSessionFacade containerSessionFacade = new D4wAddressContainerSessionFacade(sessionController);
					containerSessionFacade.setWithTransaction(true);
					containerSessionFacade.setNameWithId(true);
					containerSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressContainerClientBean.CLASS_NAME+"_$$ID$$");
					
					// Data, phone, email and link facades are collected for every row type. Only
					// the person branch creates the container itself; the organisation and
					// department branches pass it to their own facades.
					D4wAddressDataSessionFacade dataSessionFacade = importUtils.importAddressData(importHash);
					if(dataSessionFacade != null){
						containerSessionFacade.setD4wAddressDataSessionFacade(dataSessionFacade);
					}
					D4wAddressPhoneSessionFacade[] phoneSessionFacades = importUtils.importAddressPhone(importHash);
					if(phoneSessionFacades != null){
						for(int j = 0;j<phoneSessionFacades.length;j++){
							containerSessionFacade.addD4wAddressPhoneSessionFacade(phoneSessionFacades[j]);
						}
					}
					D4wAddressEmailSessionFacade[] emailSessionFacades = importUtils.importAddressEmail(importHash);
					if(emailSessionFacades != null){
						for(int j = 0;j<emailSessionFacades.length;j++){
							containerSessionFacade.addD4wAddressEmailSessionFacade(emailSessionFacades[j]);
						}
					}
					D4wAddressLinkSessionFacade[] linkSessionFacades = importUtils.importAddressLink(importHash);
					if(linkSessionFacades != null){
						for(int j = 0;j<linkSessionFacades.length;j++){
							containerSessionFacade.addD4wAddressLinkSessionFacade(linkSessionFacades[j]);
						}
					} 
					// Precedence is FAMILYNAME, then ORGANISATIONNAME, then DEPARTMENTNAME. A row
					// with none of them non-empty is rejected as WrongObject.
					if(importHash.containsKey("FAMILYNAME") && !importHash.get("FAMILYNAME").equals("")){
						D4wAddressPersonSessionFacade personSessionFacade = importUtils.importAddressPerson(importHash);
						containerSessionFacade.setD4wAddressPersonSessionFacade(personSessionFacade);
						// Info data is only imported when the target folder is itself a
						// D4wAddressClientBean.
						if(folder instanceof D4wAddressClientBean){
							D4wAddressInfoSessionFacade infoSessionFacade = importUtils.importAddressInfo(importHash);
							if(infoSessionFacade != null){
								containerSessionFacade.setD4wAddressInfoSessionFacade(infoSessionFacade);
							}
						} 
						containerSessionFacade.setDestinationFolder(folder);
						containerSessionFacade.create();
					}else if(importHash.containsKey("ORGANISATIONNAME") && !importHash.get("ORGANISATIONNAME").equals("")){
						// Organisations must go into an AddressBook-area folder; otherwise the
						// folder stored under ROOT is tried. If ROOT is absent, ""+null gives
						// "null", new Long fails, and the UnknownError message is shown.
						if(!folder.getAreaName().equals("AddressBook")){
							folderId = ""+importIdHash.get("ROOT");									
							folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(folderId));
							if(!folder.getAreaName().equals("AddressBook")){
								ArrayList lineList = new ArrayList();
								lineList.add(new MsgBoxListBean(""+(importLine+2)));
								MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,mapping);
								msgBoxHelper.setReloadTabNumber(actionForm.getPortalTabNumber());
								// Returning here still runs the finally block with rth non-null,
								// so the transaction is aborted and nothing from this row is kept.
								return (msgBoxHelper.showActualFrameMsgBox("valdator.d4w.editmask.addressimportstatus.OrgaLocation1","valdator.d4w.editmask.addressimportstatus.OrgaLocation2",lineList));
							}
						}
						// An existing item with the same name in the folder is reused instead of
						// creating a duplicate organisation.
						GlobalObjectClientBean go = folder.getItem((String)importHash.get("ORGANISATIONNAME")); 
						if(go == null){
							D4wAddressOrganisationSessionFacade organisationSessionFacade = importUtils.importAddressOrganisation(importHash);
							organisationSessionFacade.setDestinationFolder(folder);
							organisationSessionFacade.setD4wAddressContainerSessionFacade(containerSessionFacade);
							go = organisationSessionFacade.create();
						}
						// The organisation, new or found, becomes the default folder for the next
						// row, so department rows that follow land inside it.
						folderId = ""+go.getId();
						if(importHash.containsKey("ID") && !importHash.get("ID").equals("")){ 
							importIdHash.put(importHash.get("ID"), go.getId());
						}
					}else if(importHash.containsKey("DEPARTMENTNAME") && !importHash.get("DEPARTMENTNAME").equals("")){
						// Departments have no fallback: the current folder must be in the
						// AddressOrganisation area, or the row is rejected and rolled back.
						if(!folder.getAreaName().equals("AddressOrganisation")){
							ArrayList lineList = new ArrayList();
							lineList.add(new MsgBoxListBean(""+(importLine+2)));
							MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,mapping);
							msgBoxHelper.setReloadTabNumber(actionForm.getPortalTabNumber());
							return (msgBoxHelper.showActualFrameMsgBox("valdator.d4w.editmask.addressimportstatus.DepartLocation1","valdator.d4w.editmask.addressimportstatus.DepartLocation2",lineList));
						}
						// As with organisations, a department with the same name in the folder is
						// reused rather than duplicated.
						GlobalObjectClientBean go = folder.getItem((String)importHash.get("DEPARTMENTNAME")); 
						if(go == null){
							D4wAddressDepartmentSessionFacade departmentSessionFacade = importUtils.importAddressDepartment(importHash);
							departmentSessionFacade.setDestinationFolder(folder);
							departmentSessionFacade.setD4wAddressContainerSessionFacade(containerSessionFacade);
							go = departmentSessionFacade.create();
						}
						folderId = ""+go.getId();
						if(importHash.containsKey("ID") && !importHash.get("ID").equals("")){ 
							importIdHash.put(importHash.get("ID"),go.getId());
						}
					}else{
						ArrayList lineList = new ArrayList();
						lineList.add(new MsgBoxListBean(""+(importLine+2)));
						MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,mapping);
						msgBoxHelper.setReloadTabNumber(actionForm.getPortalTabNumber());
						return (msgBoxHelper.showActualFrameMsgBox("valdator.d4w.editmask.addressimportstatus.WrongObject1","valdator.d4w.editmask.addressimportstatus.WrongObject2",lineList));
					}	 		
					// Exceptions from end() are also caught below, and because rth is still
					// non-null at that point the finally block aborts.
					rth.end();
					// committed; the finally block only aborts when this point was not reached
					rth = null;
				}catch(Exception e){
					// Any failure, including a missing STOREINTO map or a null facade, becomes an
					// UnknownError message naming the row. The row stays at the head of the list
					// because the removal below is skipped.
					e.printStackTrace(System.err); 
					ArrayList lineList = new ArrayList();
					lineList.add(new MsgBoxListBean(""+(importLine+2)));
					MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,mapping);
					msgBoxHelper.setReloadTabNumber(actionForm.getPortalTabNumber());
					return (msgBoxHelper.showActualFrameMsgBox("valdator.d4w.editmask.addressimportstatus.UnknownError1","valdator.d4w.editmask.addressimportstatus.UnknownError2",lineList) );
				}finally{
					if(rth!=null){rth.abort();}
				}	
				// The row is dropped only after a successful commit.
				importData.remove(0);
			}

			// The import state is copied back into the form so the next request, served through
			// showAddressImportSave, continues from the same list, id hash and current folderId.
			if(importData != null && importData.size() > 0){
				actionForm.setImportDataId(importDataId);
				actionForm.setImportIdHashId(importIdHashId);
				actionForm.setFolderId(folderId);
				// The counter is advanced so that error messages for the next row report the
				// correct line.
				importLine++;
				actionForm.setImportLine(importLine);
				actionForm.setImportSize(importSize);
				actionForm.setMyTabNumber(actionForm.getMyTabNumber());
				actionForm.setPortalTabNumber(actionForm.getPortalTabNumber());	 
				
				// The mutated list and id hash are written back under the same attribute names.
				WebHelper.getSession(request).setAttribute(importDataId, importData);
				WebHelper.getSession(request).setAttribute(importIdHashId, importIdHash);
				actionForward = mapping.findForward("showAddressImportSave"); 
				return actionForward;
			}else{
				// Reached when every row has been imported or there was nothing to import. The
				// session entries are removed and the tab is closed with a refresh.
				CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
				closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
				closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
				closeTabInfo.setRefresh(true); 
				WebHelper.getSession(request).removeAttribute(importDataId);
				WebHelper.getSession(request).removeAttribute(importIdHashId);
				request.setAttribute("CloseTabInfoBean", closeTabInfo);
				actionForward = mapping.findForward("closeTab"); 
			}		 
			return(actionForward); 
		} catch (Exception e) {
			// Returning null makes Struts perform no forward at all.
			e.printStackTrace(System.err);
			return null;
		}
	}

}
