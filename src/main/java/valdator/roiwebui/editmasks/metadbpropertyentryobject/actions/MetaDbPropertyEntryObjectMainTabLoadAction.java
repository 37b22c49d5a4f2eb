/*
 * Fills the edit form of a property entry object before the tab is shown. After path information
 * is prepared, an entry given by object id is fetched and checked for edit access. Its name and
 * description, a data type label and a text form of its value are then put into the form. The
 * labels match the ones the save action reads back. postLoadTabValues does nothing.
 */
package valdator.roiwebui.editmasks.metadbpropertyentryobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MetaDbPropertyEntryObjectMainTabLoadAction implements EditMaskLoadActionInterface
{
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        GlobalObjectClientBean globalObject = null;
        EditMaskHelper editMaskHelper = new EditMaskHelper();

        editMaskHelper.handlePathInfos(sessionController, request, actionForm);
        // fill actionForm with values from database
        if (actionForm.getObjectIds() != null)
        {
            // The id is used whole, so it must be a single number here, not a comma-separated
            // list.
            String objectId = actionForm.getObjectIds();
            // set the rest of the values
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            // look for edit permissions -> if no permisions then to back to tree
            actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.roiwebui.editmask.folder.NoAccess");
            if (actionForward != null)
            {
                return actionForward;
            }
            // A missing description becomes "" so the form field is empty rather than null.
            String description = globalObject.getDescription();
            if (description == null)
            {
                description = "";
            }
            actionForm.setAttribute("description", description);
            actionForm.setAttribute("name", globalObject.getName());
            // The object must be a property entry, or this cast throws ClassCastException.
            MetaDbPropertyEntryObjectClientBean entry = (MetaDbPropertyEntryObjectClientBean) globalObject;
            String value = "";
            // A string array is joined with "||" between items, e.g. {"a", "b", "c"} becomes
            // "a||b||c", and an empty array gives "".
            if(entry.getEntryDataType() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY) {
                String[] sArr = entry.getStringArrayValue();
                String delim = "";
                int len = sArr.length;
                for(int i=0; i < len; i++) {
                    value += (delim + sArr[i]);
                    delim = "||";
                }
                actionForm.setAttribute("dataType", "StringArray");
            } else if(entry.getEntryDataType() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING) {
                value = entry.getStringValue();
                actionForm.setAttribute("dataType", "String");
            } else if(entry.getEntryDataType() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_CONTENT) {
                StringUtils stringUtils = new StringUtils();
                // Content is read from the entry's stream and shown as one string.
                value = stringUtils.streamToString(entry.getContentStream());
                actionForm.setAttribute("dataType", "Content");               
            } else if(entry.getEntryDataType() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ENCRYPTED) {
                // The stored encrypted value is never put into the form; only its type label is.
                value = "";
                actionForm.setAttribute("dataType", "Encrypted");               
            }
            // For any other data type the value stays "" and no dataType attribute is set.
            actionForm.setAttribute("propertyValue", value);
        }
        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        return null;
    }
}
