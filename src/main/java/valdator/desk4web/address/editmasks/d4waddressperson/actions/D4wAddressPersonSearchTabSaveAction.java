/*
 * Save hook for the person search tab that does no work. Both preSaveTabValues and
 * postSaveTabValues return null without putting any session facade into the edit-mask context, so
 * this tab adds nothing to what gets saved.
 */
package valdator.desk4web.address.editmasks.d4waddressperson.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Speichert den Such-Tab der Adresse Person.
 *
 */
public class D4wAddressPersonSearchTabSaveAction implements EditMaskSaveActionInterface {
    public D4wAddressPersonSearchTabSaveAction() {
    }

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        ActionForward actionForward = null;
        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        return null;
    }
}
