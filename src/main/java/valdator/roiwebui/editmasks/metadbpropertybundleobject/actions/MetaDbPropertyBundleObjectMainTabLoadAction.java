/*
 * Fills the edit form of a property bundle object from the stored object before the tab is shown.
 * Path information is prepared for every request. Only when the form carries an object id is the
 * object fetched and the user's edit access checked; its name and description are then copied into
 * the form attributes. postLoadTabValues does nothing.
 */
package valdator.roiwebui.editmasks.metadbpropertybundleobject.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MetaDbPropertyBundleObjectMainTabLoadAction implements EditMaskLoadActionInterface
{

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        GlobalObjectClientBean globalObject = null;
        EditMaskHelper editMaskHelper = new EditMaskHelper();

        // Runs before the id check, so new objects without an id get path information too.
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);
        // fill actionForm with values from database
        if(actionForm.getObjectIds() != null) 
        {
            // Unlike the save action, the id is not split on commas, so it must be one plain
            // number or new Long throws NumberFormatException.
            String objectId = actionForm.getObjectIds();
            // set the rest of the values
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            // look for edit permissions -> if no permisions then to back to tree
            actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.roiwebui.editmask.folder.NoAccess");
            // A non-null forward means edit access was refused; returning it early leaves the form
            // unfilled.
            if (actionForward != null)
            {
                return actionForward;
            }            
            String description = globalObject.getDescription();
            if(description == null){
                // A missing description becomes an empty string so the form attribute is never
                // null.
                description = "";
            }
            actionForm.setAttribute("description", description);
            actionForm.setAttribute("name", globalObject.getName());
        }
        return null;        
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        return null;
    }
}
