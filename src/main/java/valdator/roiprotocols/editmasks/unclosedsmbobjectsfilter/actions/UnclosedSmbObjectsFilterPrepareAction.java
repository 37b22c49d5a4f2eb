/*
 * Opens the filter mask for the unclosed SMB objects list. execute copies the portal tab number
 * from the submitted form into a fresh form and stores that under the request attribute
 * UnclosedSmbObjectsFilterPrepareActionForm for the page. It then forwards to showFilterMask.
 */
package valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.actions;

import valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.actionforms.UnclosedSmbObjectsFilterPrepareActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UnclosedSmbObjectsFilterPrepareAction extends Action
{
    public UnclosedSmbObjectsFilterPrepareAction()
    {
        super();
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        ActionForward actionForward = null;
        UnclosedSmbObjectsFilterPrepareActionForm actionForm = (UnclosedSmbObjectsFilterPrepareActionForm)form;

        // create UnclosedSmbObjectsFilterPrepareActionForm
        UnclosedSmbObjectsFilterPrepareActionForm unclosedSmbObjectsFilterPrepareActionForm = new UnclosedSmbObjectsFilterPrepareActionForm();
        // Only the portal tab number is carried over; windowId on the new form stays null.
        unclosedSmbObjectsFilterPrepareActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
        
        // set UnclosedSmbObjectsFilterPrepareActionForm
        request.setAttribute("UnclosedSmbObjectsFilterPrepareActionForm",unclosedSmbObjectsFilterPrepareActionForm);
        
        // go to filter mask
        actionForward = mapping.findForward("showFilterMask");
        
        // Null if the mapping defines no showFilterMask forward.
        return actionForward;
    }

}
