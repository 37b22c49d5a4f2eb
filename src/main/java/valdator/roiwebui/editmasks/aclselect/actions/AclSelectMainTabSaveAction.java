package valdator.roiwebui.editmasks.aclselect.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The AclSelectMainTabSaveAction class does the final 
 * steps for the main value tab of the ACl Select Mask.
 * It prepares the request attribute which describes the 
 * tab which have to be closed after saving the edit mask.
 * A refresh of the portal will be done.
 */
public class AclSelectMainTabSaveAction implements
        EditMaskSaveActionInterface {
    
    /**
     * This method does final action work for the save controller.
     * Here the whole work is the preparing of the request attribute
     * which holds the information of the closing tab which is responsible
     * for the edit mask. The attribute object holds the index of the
     * portal which has the displayed tab and that one of the tab
     * itself. With the refresh flag in the attribute the property
     * will be set to <code>true</code>.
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
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
	    GenericEditMaskActionForm editMaskActionForm,
	    HttpServletRequest request, SessionController roisessionController,
	    ActionMapping mapping) throws Exception {
	ActionForward actionForward = null;		
	
	// Records which tab to close after saving: the mask's own tab number and the number of the
	// portal tab showing it.
	CloseTabInfoBean closeTabInfoBean = new CloseTabInfoBean ();
	closeTabInfoBean.setActualTabNumber (editMaskActionForm.getMyTabNumber());
	closeTabInfoBean.setPortalTabNumber (editMaskActionForm.getPortalTabNumber());
	// The refresh flag is set unconditionally, so every save of this mask refreshes the portal.
	closeTabInfoBean.setRefresh (true);
	// This attribute name must match the name SetAclAction uses for the same bean, since both
	// signal a tab close.
	request.setAttribute ("CloseTabInfoBean", closeTabInfoBean);
	
	// Always returns null. The request attribute is the only effect of this step.
	return null;
    }
    
    /**
     * This method does no more work for the save controller.
     * The whole work is done by the method preSaveTabValues.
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
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
	    GenericEditMaskActionForm editMaskActionForm,
	    HttpServletRequest request, SessionController roisessionController,
	    ActionMapping mapping) throws Exception {
	return null;
    }
}
