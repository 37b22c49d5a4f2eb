/*
 * Fills the path tab of an object info mask from the first id in the form's object id list. It
 * loads that object through the session controller, then builds three lists and stores each as a
 * form attribute: the object's parent folder paths with icons, the objects it is attached to or
 * allocated to, and its attachments. PathHelper turns each parent folder into a path bean, and
 * RoiWebUIHelper turns each related object into an info bean for display. No forward is produced,
 * so the caller keeps its own navigation.
 */
package valdator.roiwebui.viewmasks.objectinfo.actions;

import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ObjectInfoBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectInfoPathTabLoadAction implements ViewMaskLoadActionInterface {
    /**
     * Laedt Pfade, verknuepfte Objekte und Anhaenge des ersten Objekts in die Form.
     * Gibt immer null zurueck.
     */
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        // This is never reassigned, so the method returns null on every path.
        ActionForward actionForward = null;

        // Without object ids no attribute is set at all.
        if (actionForm.getObjectIds() != null) {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // Only the first comma-separated id is used, so "42,17" loads object 42. An id string
            // with no token makes nextElement throw NoSuchElementException.
            String objectId = st.nextElement().toString();

            // A token that is not a number makes new Long throw NumberFormatException, which the
            // method passes on to its caller.
            GlobalObjectClientBean globalObject= sessionController.getGlobalObjectById(new Long(objectId));

            WebResourcesProperties wrp = WebResourcesProperties.getInstance();
            /*
             * Pfadbereich
             */
            FolderObjectClientBean[] parents = globalObject.getParents();
            ArrayList allPathList = new ArrayList();
            PathHelper pathHelper = new PathHelper();
            // With no parents the empty list is still stored, so "allPaths" is set whenever object
            // ids exist.
            if (parents != null) {
                int len=parents.length;
                for(int i=0; i<len; i++){
                    PathInfoBean pathInfoBean = pathHelper.getPath(parents[i], request);
                    // Parents for which PathHelper yields no path are skipped, so the list can be
                    // shorter than the parents array.
                    if( pathInfoBean != null ){
                        // The icon comes from the parent folder itself, not from the loaded
                        // object.
                        pathInfoBean.setIcon(wrp.getSmallIcon(parents[i]));
                        allPathList.add(pathInfoBean);
                    }
                }
            }
            actionForm.setAttribute("allPaths", allPathList);

            /*
             * Attached to
             */
            GlobalObjectClientBean[] allAttachedTo = globalObject.getAllAttachedTo();
            // This one list collects both the attached-to objects and the allocated objects added
            // below.
            ArrayList allAttachedToList = new ArrayList();
            RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
            if(allAttachedTo != null) {
                int len=allAttachedTo.length;

                for(int i=0; i<len; i++){
                    ObjectInfoBean objectInfoBean = webUIHelper.getObjectInfo(allAttachedTo[i].getDisplayableObject(), request);
                    allAttachedToList.add(objectInfoBean);
                }
            }
            // Objects returned for the allocation relation class name are appended after the
            // attached-to objects, so the page shows both under "allAttachedTo" in that order.
            GlobalObjectClientBean[] allFile = globalObject.getAllocatedToFromType(AllocationRelationObjectClientBean.CLASS_NAME);
            if(allFile != null) {
                int len=allFile.length;

                for(int i=0; i<len; i++){
                    ObjectInfoBean objectInfoBean = webUIHelper.getObjectInfo(allFile[i].getDisplayableObject(), request);
                    allAttachedToList.add(objectInfoBean);
                }
            }
            actionForm.setAttribute("allAttachedTo", allAttachedToList);

            /*
             * attachments
             */
            GlobalObjectClientBean[] allAttachments = globalObject.getAllAttachments();
            // As with the other lists, an empty list is stored when the object has no attachments.
            ArrayList allAttachmentsList = new ArrayList();
            if(allAttachments != null) {
                int len=allAttachments.length;
                for(int i=0; i<len; i++){
                    ObjectInfoBean objectInfoBean = webUIHelper.getObjectInfo(allAttachments[i].getDisplayableObject(), request);
                    allAttachmentsList.add(objectInfoBean);
                }
            }
            actionForm.setAttribute("allAttachments", allAttachmentsList);
        }

        return actionForward;
    }
}
