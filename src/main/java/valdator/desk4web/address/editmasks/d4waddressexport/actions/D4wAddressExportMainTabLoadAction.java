/*
 * Load hook for the address export edit mask that does no work. Both the pre-load and post-load
 * callbacks ignore their arguments and return null, so the export tab's form is left as the
 * framework prepared it.
 */
package valdator.desk4web.address.editmasks.d4waddressexport.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressExportMainTabLoadAction implements EditMaskLoadActionInterface
{

    /**
     * Sets no form attributes, so the export tab receives no values from this hook.
     */
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        return null;
    }


    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        return null;
    }
}
