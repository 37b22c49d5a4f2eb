/*
 * Saves a property entry object from the edit form. It creates the entry when the form has no
 * object id and updates it otherwise. A session facade receives the target, the name, the value in
 * the form named by the dataType label, and the description; create or update then writes them.
 * The result is kept in the edit mask context, and a CloseTabInfoBean on the request tells the
 * page to close the tab and refresh.
 */
package valdator.roiwebui.editmasks.metadbpropertyentryobject.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MetaDbPropertyEntryObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MetaDbPropertyEntryObjectMainTabSaveAction implements EditMaskSaveActionInterface
{
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;

        GlobalObjectClientBean globalObject = null;
        // folderId is parsed and cast even for updates, so it must name a folder object in every
        // case.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

        // check if it is a modification or a create operation
        boolean create = true;
        MetaDbPropertyEntryObjectSessionFacade entryFacade = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
        entryFacade.setWithTransaction(true);
        if (actionForm.getObjectIds() != null)
        {
            // check object id
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // Only the first comma-separated id counts, e.g. "8,9" updates object 8.
            String objectId = st.nextElement().toString();
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            entryFacade.setGlobalObject(globalObject);
            create = false;
        }
        else
        {
            // new object: class name and location come from the destination folder
            entryFacade.setClassnameFromDestinationFolder(true);
            entryFacade.setDestinationFolder(folder);
        }
        // copy all unmapped attributes form the action form to the facade
        entryFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
        // set the value or the contentStream and the dataType
        StringUtils stringUtils = new StringUtils();
        // dataType must be present, since a null label makes the equals calls throw
        // NullPointerException; the labels are the ones the load action writes.
        String dataType = (String)actionForm.getAttribute("dataType");
        // A label other than the four handled sets neither a value nor a data type, so only name
        // and description reach the facade.
        if(dataType.equals("String") || dataType.equals("StringArray")) {
            String strValue = (String)actionForm.getAttribute("propertyValue");
            // The stored type follows the chosen type: StringArray is split on "||" and stored
            // as a string array (64), String is stored as a plain string (1).
            if(dataType.equals("StringArray")){
                // The "||" delimiter is the one the load action places between array items.
                String[] strArr = stringUtils.getStringArrayFromString(strValue, "||");   
                entryFacade.setAttribute("STRINGARRAYVALUE", (Object)strArr);
                entryFacade.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY));
            } else {
                entryFacade.setAttribute("STRINGVALUE", strValue);
                entryFacade.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING));
            }
        } else if(dataType.equals("Content")) {
            entryFacade.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_CONTENT));
            // The form text is turned into a stream for the facade, the reverse of the load action
            // turning the stream into text.
            entryFacade.setContentStream(stringUtils.stringToStream((String)actionForm.getAttribute("propertyValue")));
        } else if(dataType.equals("Encrypted")) {
            // No ENTRYDATATYPE attribute is set in this branch; the plain form text goes to
            // setEncryptedValue. The load action shows encrypted entries with an empty value, so
            // an untouched form passes "".
            entryFacade.setEncryptedValue((String)actionForm.getAttribute("propertyValue"));
        }        
        // set the description
        entryFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
        GlobalObjectClientBean modifiedObject = null;
        if (create)
        {
            modifiedObject = entryFacade.create();
        }
        else
        {
            modifiedObject = entryFacade.update();
        }
        // Stored under "modifiedObject" so later steps sharing this edit mask context can reach
        // the saved object.
        editMaskContext.setAttribute("modifiedObject", modifiedObject);
        // close tab and refresh search results
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        return null;
    }
}
