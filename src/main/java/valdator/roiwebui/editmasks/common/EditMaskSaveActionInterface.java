package valdator.roiwebui.editmasks.common;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <code>EditMaskSaveActionInterface</code> is the common interface for all EditMask Save Actions. The interface offers
 * two methods, the preSaveTabValues- and the postSaveTabValues-method.
 * 
 */
public interface EditMaskSaveActionInterface {

    /**
     * Perform the specific Save-Operations for the EditMask-Tab before the generic save-informations are saved
     * 
     * @param editMaskContext
     *            the is the editMaskContext. The values in this context are saved permanently in the EditMaskActionForm
     *            of the session. This means they will persist throughout the session of the user or until the objects
     *            to which they correspond are deleted.
     * @param actionForm
     *            the Edit Mask ActionForm which contains all values that are set by the user on the jsp site
     * @param request
     *            is the current http servlet request
     * @param sessionController
     *            is the SessionController
     * @param mapping
     *            the mapping for the action response.
     * 
     * @return an ActionForward or <b>null</b>, if the work was done normally
     * @throws Exception
     *             if an error occurs
     */
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception;

    /**
     * Perform the specific Save-Operations for the EditMask-Tab after the generic save informations are saved
     * 
     * @param editMaskContext
     *            the is the editMaskContext. The values in this context are saved permanently in the EditMaskActionForm
     *            of the session. This means they will persist throughout the session of the user or until the objects
     *            to which they correspond are deleted.
     * 
     * @param actionForm
     *            the Edit Mask ActionForm which contains all values that are set by the user on the jsp site
     * 
     * @param request
     *            is the current http servlet request
     * 
     * @param sessionController
     *            is the SessionController
     * 
     * @param mapping
     *            the mapping for the action response.
     * 
     * @return an ActionForward or <b>null</b>, if the work was done normally
     * @throws Exception
     *             if an error occurs
     */
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception;
}
