/*
 * Hooks a wizard tab into the edit mask save steps: before saving, it records in the edit mask
 * context that the next wizard step should follow, and after saving it does nothing.
 */
package valdator.roiwebui.editmasks.wizard.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * SaveAction fuer einen Wizard-Tab: setzt vor dem Speichern den Forward auf den naechsten Schritt.
 */
public class WizardTabSaveAction implements EditMaskSaveActionInterface {
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
                                          GenericEditMaskActionForm genericEditMaskActionForm,
                                          HttpServletRequest request, SessionController sessionController,
                                          ActionMapping mapping) throws Exception {
        // The value is a forward name stored as a plain string under the "Forward" attribute; it
        // is not looked up in the mapping here.
        editMaskContext.setAttribute("Forward", "Forward.Next");
        // Neither hook returns a forward of its own; both return null.
        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
                                           GenericEditMaskActionForm genericEditMaskActionForm,
                                           HttpServletRequest httpServletRequest, SessionController sessionController,
                                           ActionMapping actionMapping) throws Exception {
        return null;
    }
}
