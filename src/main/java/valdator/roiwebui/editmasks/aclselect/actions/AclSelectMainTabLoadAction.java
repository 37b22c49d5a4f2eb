package valdator.roiwebui.editmasks.aclselect.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The AclSelectMainTabLoadAction class is an EditMaskLoadAction
 * for the main tab of the ACL Select Mask. It handles the path
 * infos which come in the request.
 */
public class AclSelectMainTabLoadAction implements
		EditMaskLoadActionInterface {
	
	/**
	 * This method does preparations for the load main tab
	 * in the ACL Select Mask. The method exists as a part
	 * of the EditMaskLoadController. 
	 * @param editMaskContext is an valdator.roiwebui.editmasks.common.data.EditMaskContext object
	 * which represents the actual edit mask context, such as the current container or the name
	 * of the edit mask itself.
	 * @param editMaskActionForm is an valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm
	 * object which holds all the properties from the current edit mask form
	 * @param request is the HttpServletRequest
	 * @param roisessionController is the SessionController
	 * @param mapping is the ActionMapping
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm editMaskActionForm,
			HttpServletRequest request,
			SessionController roisessionController, ActionMapping mapping)
			throws Exception {

		// Nothing in this method assigns the forward, so it always returns null. The work is done
		// only as a side effect of handlePathInfos.
		ActionForward actionForward = null;

		EditMaskHelper editMaskHelper = new EditMaskHelper();
		// The request's path infos are handed to the helper together with the session controller
		// and the form being loaded. The helper's result is not checked.
		editMaskHelper.handlePathInfos(roisessionController, request, editMaskActionForm);

		return actionForward;
	}
	
	/**
	 * This method does no more work for the load main tab
	 * in the ACL Select Mask. The method only exists as a part
	 * the EditMaskLoadController. 
	 * @param editMaskContext is an valdator.roiwebui.editmasks.common.data.EditMaskContext object
	 * which represents the actual edit mask context, such as the current container or the name
	 * of the edit mask itself.
	 * @param editMaskActionForm is an valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm
	 * object which holds all the properties from the current edit mask form
	 * @param request is the HttpServletRequest
	 * @param roisessionController is the SessionController
	 * @param mapping is the ActionMapping
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm editMaskActionForm,
			HttpServletRequest request,
			SessionController roisessionController, ActionMapping mapping)
			throws Exception {
		
		// No post-load step is needed for this tab.
		return null;
		
	}


}
