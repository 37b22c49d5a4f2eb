/*
 * Saves the extension edit form through a session facade, either updating the object named in the
 * form or creating a new one in the form's folder. The facade runs with a transaction and without
 * the id in the name. The extension is upper-cased and used both as the object name and as the
 * `EXTENSION` attribute, next to command, parameters and description. The saved object goes into
 * the edit context as `modifiedObject`. A `CloseTabInfoBean` in the request asks for the tab to
 * close and refresh. `postSaveTabValues` does nothing.
 */
package valdator.desk4web.exeman.editmasks.d4wexemanextension.actions;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManExtensionClientBean;
import valdator.desk4web.exeman.sessionfacade.beans.D4wExeManExtensionSessionFacade;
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
 * Form-Controller fuer die Editmaske fuer einen D4wExeManExtension
 * 
 */
public class D4wExeManExtensionMainTabSaveAction implements EditMaskSaveActionInterface
{

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
			HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;

		// The folder is looked up on every call, even for an update, but it is used only when
		// creating; the folder id must parse as a `Long`.
		FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(
				actionForm.getFolderId()));

		D4wExeManExtensionSessionFacade extensionSessionFacade = new D4wExeManExtensionSessionFacade(sessionController);
		extensionSessionFacade.setWithTransaction(true);
		extensionSessionFacade.setNameWithId(false);

		boolean create = true;
		if (actionForm.getObjectIds() != null)
		{
			// Only the first comma-separated id is used; for "42,43" object 42 is updated.
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
			String objectId = st.nextElement().toString();
			extensionSessionFacade.setGlobalObject(new Long(objectId));
			create = false;
		}
		else
		{
			extensionSessionFacade.setDestinationFolder(folder);
		}

		// Set Global Attributes
		// ---------------------
		extensionSessionFacade.setAttribute(D4wExeManExtensionClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("extension")
				.toString().toUpperCase());
		// `toString` is called on the extension field, so it must be present; "doc" is stored as
		// "DOC" both here and as the name.
		extensionSessionFacade.setAttribute("EXTENSION", actionForm.getAttribute("extension").toString().toUpperCase());
		extensionSessionFacade.setAttribute("COMMAND", actionForm.getAttribute("command"));
		extensionSessionFacade.setAttribute("PARAMETEROPEN", actionForm.getAttribute("parameterOpen"));
		extensionSessionFacade.setAttribute("PARAMETERNEW", actionForm.getAttribute("parameterNew"));
		extensionSessionFacade.setAttribute("PARAMETERPRINT", actionForm.getAttribute("parameterPrint"));

		extensionSessionFacade.setAttribute(D4wExeManExtensionClientBean.DESCRIPTION_ATTRIBUTE, actionForm
				.getAttribute("description"));

		// Modifiziertes Objekt persistieren und im
		// EditMaskContext ablegen
		// -----------
		GlobalObjectClientBean modifiedObject = null;
		// `create` is true only when the form carried no object ids, which is the same case in
		// which the destination folder was set.
		if (create)
		{
			modifiedObject = extensionSessionFacade.create();
		}
		else
		{
			modifiedObject = extensionSessionFacade.update();
		}
		// Later steps read the created or updated object from the context under this key.
		editMaskContext.setAttribute("modifiedObject", modifiedObject);

		// Setzt die CloseTabInfoBean
		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		// The current and portal tab numbers tell the page which tab to close, and `refresh` asks
		// for the portal view to be reloaded.
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		// Null means no redirect; the normal flow goes on.
		return null;
	}

	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
			HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		return null;
	}
}
