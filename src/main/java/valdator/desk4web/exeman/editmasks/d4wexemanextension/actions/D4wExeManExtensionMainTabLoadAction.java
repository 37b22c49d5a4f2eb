/*
 * Fills the edit form for an extension object before its tab is shown. `preLoadTabValues` takes
 * the form's object id, loads that object and checks edit access. If access is denied, it returns
 * the denial forward; otherwise it copies extension, command, the open/new/print parameters and
 * description into form attributes. With no object id nothing is loaded. `postLoadTabValues` has
 * no work and returns null.
 */
package valdator.desk4web.exeman.editmasks.d4wexemanextension.actions;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManExtensionClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wExeManExtensionMainTabLoadAction implements EditMaskLoadActionInterface
{
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
			HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;

		if (actionForm.getObjectIds() != null)
		{

			String objectId = actionForm.getObjectIds();
			// The whole id string is parsed as one `Long`, so it must be a single number; `new
			// Long` throws `NumberFormatException` for anything else.
			D4wExeManExtensionClientBean extensionObject = (D4wExeManExtensionClientBean) sessionController.getGlobalObjectById(new Long(
					objectId));

			EditMaskHelper editMaskHelper = new EditMaskHelper();

			actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId,
					"valdator.d4w.editmask.exemanprofile.NoAccess");
			// A non-null forward from the access check means the user may not edit the object, so
			// it is returned before any attribute is filled.
			if (actionForward != null)
			{
				return actionForward;
			}

			actionForm.setAttribute("extension", extensionObject.getExtension());
			actionForm.setAttribute("command", extensionObject.getCommand());
			actionForm.setAttribute("parameterOpen", extensionObject.getParameterOpen());
			actionForm.setAttribute("parameterNew", extensionObject.getParameterNew());
			actionForm.setAttribute("parameterPrint", extensionObject.getParameterPrint());
			String description = extensionObject.getDescription();
			// Only the description is turned from null into an empty string; the other attributes
			// are copied as they come.
			if (description == null)
			{
				description = "";
			}
			actionForm.setAttribute("description", description);
		}
		// Null tells the caller to continue with its normal flow.
		return null;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
			HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		return null;
	}

}
