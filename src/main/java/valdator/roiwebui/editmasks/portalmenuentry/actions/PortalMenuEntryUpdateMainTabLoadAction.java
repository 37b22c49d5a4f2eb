/*
 * Fills the main tab of the edit mask for an existing portal menu entry. Like the main entry load
 * action, it handles path infos, loads the entry named by objectIds, checks edit access, and
 * copies the description and text key into the form. The entry's stored ParameterIdentifier also
 * decides whether the form gets a web link url or a search query, along with a flag naming which.
 */
package valdator.roiwebui.editmasks.portalmenuentry.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryClientBean;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMenuEntryUpdateMainTabLoadAction implements EditMaskLoadActionInterface {


	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;
		GlobalObjectClientBean globalObject = null;

		EditMaskHelper editMaskHelper = new EditMaskHelper();
		editMaskHelper.handlePathInfos(sessionController, request, actionForm);

		if (actionForm.getObjectIds() != null) {
			String objectId = actionForm.getObjectIds();
			globalObject = sessionController.getGlobalObjectById(new Long(objectId));
			actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.roiwebui.editmask.folder.NoAccess");
			// When access is denied, the forward is returned before any form attribute is set.
			if (actionForward != null) return actionForward;

			PortalMenuEntryClientBean portalBean = (PortalMenuEntryClientBean) globalObject;

			String description = globalObject.getDescription();
			if (description == null) description = "";

			actionForm.setAttribute("description", description);
			actionForm.setAttribute("name", portalBean.getTextKey());

			Hashtable parameters = portalBean.getParameterHash();
			Hashtable transParameters = portalBean.getTransParameterHash();

			String identifier=(String) portalBean.getParameterHash().get("ParameterIdentifier");

			// An entry with no ParameterIdentifier, or with any other function, gets only its
			// description and name.
			if (identifier!=null){
				if (identifier.equals("parameter.OpenWebLink")){
					actionForm.setAttribute("isWebLink","true");
					// The url is read from the trans parameters, where the create mask stores it
					// under the name url.
					actionForm.setAttribute("url",transParameters.get("url"));
				} else if (identifier.equals("parameter.search.OpenSearch")){

					actionForm.setAttribute("isSearch","true");
					String query=transParameters.get("query").toString();
					StringUtils stringUtils = new StringUtils();
					// The stored query may hold a double quote and a backslash as the placeholders
					// XXXhokoXXX and XXXbackslashXXX, as the update save action writes them. They
					// are turned back into the real characters for display.
					query = stringUtils.strReplace(query, "XXXhokoXXX", "\"");
					query = stringUtils.strReplace(query, "XXXbackslashXXX", "\\");
					actionForm.setAttribute("query", query);
				}
			}


		}

		return null;
	}

	@SuppressWarnings("unused")
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		return null;
	}


}
