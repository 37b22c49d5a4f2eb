/*
 * Load hook for the person search tab that does no work. Both preLoadTabValues and
 * postLoadTabValues return null without reading or changing the context, form or request, so the
 * tab shows whatever the form already holds.
 */
package valdator.desk4web.address.editmasks.d4waddressperson.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lädt den Such-Tab der Adresse Person.
 *
 */
public class D4wAddressPersonSearchTabLoadAction implements EditMaskLoadActionInterface {
    public D4wAddressPersonSearchTabLoadAction() {
    }

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        ActionForward actionForward = null;
        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        return null;
    }
}
