/*
 * Load step of the single-upload mask. Before loading, it has EditMaskHelper fill path information
 * into the mask form from the session controller and the request, and after loading it does
 * nothing.
 */
package valdator.roiwebui.editmasks.singleupload.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SingleUploadMainTabLoadAction implements EditMaskLoadActionInterface {

	@Override
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		// handlePathInfos works directly on the passed form; its result is not inspected, and null
		// is returned in every case.
		EditMaskHelper editMaskHelper = new EditMaskHelper();
		editMaskHelper.handlePathInfos(sessionController, request, actionForm);

		return null;
	}

	@Override
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		return null;
	}

}
