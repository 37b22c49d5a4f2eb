package valdator.roiwebui.editmasks.metadbpropertygroupobject.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MetaDbPropertyGroupObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action class for the tab 'MetaDbPropertyGroupObject' in the edit mask 'MetaDbPropertyGroupObject'.
 *
 */
public class MetaDbPropertyGroupObjectMainTabSaveAction
	implements EditMaskSaveActionInterface {

	/**
	 * This method will be called before the values of a tab will be
	 * saved into the database. With this method all elements can
	 * be checked before.
	 * 
	 * @param editMaskContext
	 * 			a reference to the edit mask context
	 * @param actionForm
	 * 			a reference to the generic action form
	 * @param request
	 * 			a reference to the http servlet request
	 * @param sessionController
	 * 			a reference to the session controller 
	 * @param mapping
	 * 			a reference to the action mapping
	 * @return a reference to an action forward or null if no special replacement
	 * 			of the action mask flow is wanted.
	 * @throws Exception in case of any error
	 */
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {
		
		// The folder id is parsed in both modes, so getFolderId must hold a number even when an
		// existing object is edited.
		ActionForward actionForward = null;
		
		// now get the folder to save the new meta db entry to.
		final FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm
				.getFolderId()));
		
		// Create or update is done through this facade. setWithTransaction(true) is called before
		// either of them.
		MetaDbPropertyGroupObjectSessionFacade groupFacade =	new MetaDbPropertyGroupObjectSessionFacade(sessionController);
		groupFacade.setWithTransaction(true);
		GlobalObjectClientBean globalObject = null;
		
		// if we have an objectId, we are in change mode. the object has already been created.
		boolean create = true;
		if (actionForm.getObjectIds() != null) {
			// Only the first id of a comma-separated list is edited. For example, "12,34" updates
			// object 12. If the string has no tokens (empty or only commas), nextElement throws
			// NoSuchElementException.
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			
			String objectId = st.nextElement().toString();

			globalObject = sessionController.getGlobalObjectById(new Long(objectId));

			// In change mode the loaded object is the target. The destination folder is only used
			// when creating.
			groupFacade.setGlobalObject(globalObject);
			create = false;
		} else {
			// In create mode the class name comes from the destination folder, so the folder must
			// be set on the facade.
			groupFacade.setClassnameFromDestinationFolder(true);
			groupFacade.setDestinationFolder(folder);
			
		}
	
		// Name and description are written in both modes, after the mode has been chosen.
		groupFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
		groupFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
		
		
		// It is filled by exactly one of create() or update().
		GlobalObjectClientBean modifiedObject = null;
		
		if (create) {
			modifiedObject = groupFacade.create();
		} else {
			modifiedObject = groupFacade.update();
		}
	
		// setting the modified object in the context. This object now may be used by other save actions.
		editMaskContext.setAttribute("modifiedObject", modifiedObject);

		// we now set a taginfobean for closing this tab.
		final CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		// Both tab numbers are copied from the form so that the tab that was saved is the one
		// closed.
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		// refreshing the portal.
		closeTabInfo.setRefresh(true);
		// the tabinfo bean now must be added to the request.
		request.setAttribute("CloseTabInfoBean", closeTabInfo);
		
		// Null keeps the normal save flow. The close-tab info travels in the request attribute set
		// above.
		return null;
	}

	/**
	 * This method will be called after the values of a tab will be
	 * saved into the database. With this method all elements can
	 * be checked and/or modified afterwards.
	 * 
	 * @param editMaskContext
	 * 			a reference to the edit mask context
	 * @param actionForm
	 * 			a reference to the generic action form
	 * @param request
	 * 			a reference to the http servlet request
	 * @param sessionController
	 * 			a reference to the session controller 
	 * @param mapping
	 * 			a reference to the action mapping
	 * @return a reference to an action forward or null if no special replacement
	 * 			of the action mask flow is wanted.
	 * @throws Exception in case of any error
	 */
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping) throws Exception {
		
		return null;
	}

}
