/*
 * Copies the organisation and department values of a person address from the edit-mask context
 * into the form before the tab is shown. preLoadTabValues takes the container stored under
 * "containerObject", reads its info object and writes the id, job title and activity rate as form
 * attributes, which the matching save action reads back. postLoadTabValues does nothing, and both
 * methods return null.
 */
package valdator.desk4web.address.editmasks.d4waddressperson.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lädt den Organisation/Abteilungs-Tab der Adresse Person.
 *
 */
public class D4wAddressPersonOrgaDepartTabLoadAction implements EditMaskLoadActionInterface {
    public D4wAddressPersonOrgaDepartTabLoadAction() {
    }

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        ActionForward actionForward = null;
        D4wAddressInfoClientBean infoObject = null;
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) editMaskContext.getAttribute("containerObject");
        
        // Without a container or an info object nothing is written, so "addressInfoId" stays unset
        // and the save action then builds a new info object.
        if (null != containerObject) {
            infoObject = containerObject.getD4wAddressInfo();
            if (null != infoObject) {
                // The id is turned into a string here and parsed back with new Long when saving.
                actionForm.setAttribute("addressInfoId", "" + infoObject.getId());
                actionForm.setAttribute("jobTitle", infoObject.getJobTitle());
                // The rate is stored as text; saving skips it when the text is empty and otherwise
                // parses it with new Integer.
                actionForm.setAttribute("activityRate", "" + infoObject.getActivityRate());
            }
        }

        return null;
    }

    /**
     * The load has no follow-up work, so this hook returns null at once.
     */
    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        return null;
    }
}
