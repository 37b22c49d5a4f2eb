/*
 * Prepares the main tab of the file edit mask. For an existing file it loads the object and stops
 * with the access check's forward if editing is not allowed. Otherwise it copies name, description
 * and format id into the form; for a new file these stay unset. In both cases the expiration date
 * is handled and every known format is offered as a list sorted by extension, with the file's
 * current format marked as selected.
 */
package valdator.roiwebui.editmasks.fileobject.actions;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FileObjectMainTabLoadAction implements EditMaskLoadActionInterface {
    public FileObjectMainTabLoadAction() {
    }


    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        GlobalObjectClientBean globalObject = null;
        EditMaskHelper editMaskHelper = new EditMaskHelper();
        // prüfe pathInfos
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);
        // setze Klassennamen im Context
        editMaskContext.setAttribute("className", FileObjectClientBean.CLASS_NAME);
        // lade bzw. iniitialisiere Anzeigewerte
        String formatId = "-1";
        if (actionForm.getObjectIds() != null) {
            // The whole id string is parsed as one Long, so here it must hold a single id, unlike
            // the comma-separated list the save action accepts.
            String objectId = actionForm.getObjectIds();
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            editMaskContext.setAttribute("globalObject", globalObject);
            actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.roiwebui.editmask.file.NoAccess");
            // A non-null forward from the access check is returned before any value is read into
            // the form.
            if (actionForward != null) {
                return actionForward;
            }
            String description = globalObject.getDescription();
            // A missing description is shown as an empty string rather than null.
            if (description == null) {
                description = "";
            }
            actionForm.setAttribute("description", description);
            actionForm.setAttribute("name", globalObject.getName());
            actionForm.setAttribute("formatObject", "" + ((FileObjectClientBean)globalObject).getFormat().getId());
            formatId = "" + ((FileObjectClientBean)globalObject).getFormat().getId();
        }
        EditMaskHelper maskHelper = new EditMaskHelper();
        // This runs for new files too, with globalObject still null.
        maskHelper.handleExpirationDate(actionForm, globalObject);
        //All FormatObjects
        ArrayList allFormatObjects = new ArrayList();
        java.util.Enumeration enumeration = sessionController.getAllFormatObjects().elements();
        while (enumeration.hasMoreElements()) {
            FormatObjectClientBean formatObject = (FormatObjectClientBean)enumeration.nextElement();
            FormatObjectBean fob = new FormatObjectBean();
            fob.setExtension(formatObject.getExtension());
            fob.setMimeType(formatObject.getMimeType());
            fob.setId("" + formatObject.getId());
            // Ids are compared as strings: a format with id 7 becomes "7" and is selected when the
            // file's format id is also 7.
            if (fob.getId().equals(formatId)) {
                fob.setIsSelected(true);
            }
            allFormatObjects.add(fob);
        }
        // Sort
        FormatObjectComparator foc = new FormatObjectComparator();
        Collections.sort(allFormatObjects, foc);
        actionForm.setAttribute("formatObjectsList", allFormatObjects);
        return null;
    }


    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        return null;
    }

}
