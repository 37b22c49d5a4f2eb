/*
 * Builds the view-mask list of objects deleted from one folder, with each deleted root object
 * flattened into its own list of rows. loadTabValues loads the folder named by the form's folder
 * id and fetches its delete-relation info beans, all of them for admins and a user-filtered set
 * otherwise. It then maps each delete id to the full name of the user whose session did the
 * deletion. buildList then walks each deleted object and the items deleted along with it.
 * buildList reads the instance fields that loadTabValues assigns, so it works only inside a
 * loadTabValues call.
 */
package valdator.roiwebui.viewmasks.deletedobjects.actions;

import valdator.roi.common.beans.FolderDeleteRelationObjectInfoBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.roiwebui.viewmasks.deletedobjects.beans.DeletedObjectInfoBean;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts View Mask Load Action.
 */
public class DeletedObjectsMainTabLoadAction implements ViewMaskLoadActionInterface {

    /**
     * Assigned by loadTabValues and read by buildList, which has no other access to the session.
     */
    private SessionController sessionController = null;
    private WebResourcesProperties wrp = null;
    /**
     * Maps a delete id (Long) to the deleting user's full name; filled completely before any row
     * is built, so buildList can read names by delete id.
     */
    private Hashtable deleteUsers = null;

    /**
    * Loads the deleted objects of the folder into the form attribute "deletedObjects".
    *
    * @param viewMaskContext  ViewMaskContext, with ViewMask informations
    * @param actionForm       GenericViewMaskActionForm, associated actionForm
    * @param request          HttpServletRequest
    * @param sessionController    SessionController, the current session controller
    * @param mapping          ActionMapping of this action
    *
    * @return always null
    */
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
            GenericViewMaskActionForm actionForm,
            HttpServletRequest request,
            SessionController sessionController,
            ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

    // Without a folder id nothing is loaded and the form attribute is left unchanged.
    if (actionForm.getFolderId() != null) {
            this.sessionController = sessionController;
            wrp = WebResourcesProperties.getInstance();
            DirectoryUserObjectClientBean user = sessionController.getLoginUser();
            FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
            FolderDeleteRelationObjectInfoBean[] infoBeanArray = null;
            // Admins get every deleted entry of the folder; other users get the variant filtered
            // by their own user.
            if(user.getAdminenabled()) {
                infoBeanArray = folder.getFolderDeleteRelationObjectInfoBean();
            }
            else {
                infoBeanArray = folder.getFolderDeleteRelationObjectInfoBean(user);
            }
            // If the folder reports no info beans, the attribute is still set, to an empty list.
            ArrayList deletedObjects = new ArrayList();
            if(infoBeanArray != null) {
                deleteUsers = new Hashtable();
                int len = infoBeanArray.length;
//Initialise die Liste der entfernenden Benutzer
                for(int i = 0; i < len; i++) {
                    // The delete id is used both as the session id looked up below and as the key
                    // in deleteUsers; containsKey prevents a second lookup when several info beans
                    // share one delete id.
                    Long deleteId = new Long(infoBeanArray[i].getDeleteId());
                    if(!deleteUsers.containsKey(deleteId)) {
                        // Looks up session info objects whose SISESSIONID attribute matches the
                        // delete id; only the first result is used.
                        SuperObjectClientBean[] sessionInfoItems = sessionController.getSuperObjectByAttributes(sessionController, sessionController.getClassObject(SessionInfoObjectClientBean.CLASS_NAME), new String[] { "SISESSIONID" },  new Object[] { deleteId }, new int[] { 0 }, new boolean[] { true }, new int[] { 1 }, null, null);
                        // When no session is found, no name is stored, and buildList then sets a
                        // null delete user name for that delete id.
                        if(sessionInfoItems != null) {
                            String deleteUserName = ((DirectoryUserObjectClientBean)((SessionInfoObjectClientBean)sessionInfoItems[0]).getSiLoginUser()).getInfoUserProfile().getFullName();
                            deleteUsers.put(deleteId, deleteUserName);
                        }
                    }
                }
//Baue die Liste auf
                for(int i = 0; i < len; i++) {
                    // One list per info bean, so deletedObjects ends up as a list of lists, one
                    // per deleted root object.
                    ArrayList tree = new ArrayList();
                    // Root rows get an empty spacer and first set to true; every descendant row
                    // gets first set to false.
                    buildList(tree, infoBeanArray[i].getGlobalObject(), new Long(infoBeanArray[i].getDeleteId()), "", true);
                    deletedObjects.add(tree);
                }
            }
            actionForm.setAttribute("deletedObjects", deletedObjects);
        }
        return null;
    }

    /**
     * Adds a row for gocb and, when it is a folder, recurses depth-first into its items deleted
     * under the same delete id, adding three non-breaking spaces per level. Example: a deleted
     * folder holding a deleted subfolder with one file gives three rows with spacers of zero,
     * three and six non-breaking spaces.
     */
    private void buildList(ArrayList tree, GlobalObjectClientBean gocb, Long delId, String spacer, boolean first) throws Exception {
        DeletedObjectInfoBean delObjectInfoBean = new DeletedObjectInfoBean();
        delObjectInfoBean.setName(gocb.getDisplayName());
        delObjectInfoBean.setObjectId(gocb.getId().toString());
        delObjectInfoBean.setIcon(wrp.getSmallIcon(gocb));
        delObjectInfoBean.setDeleteUserName((String)deleteUsers.get(delId));
        // The object's last modification date is what the row shows as its deletion date.
        delObjectInfoBean.setDeleteDate(gocb.getLastModifyDate());
        delObjectInfoBean.setSpacer(spacer);
        delObjectInfoBean.setFirst(first);
        tree.add(delObjectInfoBean);
        if(sessionController.isFolder(gocb)) {
            FolderObjectClientBean f = (FolderObjectClientBean)gocb;
            // Children are filtered by delId, so items removed in a different delete operation do
            // not appear in this tree.
            GlobalObjectClientBean[] deletedItems = f.getDeletedItems(delId);
            if(deletedItems != null) {
                int len = deletedItems.length;
                for(int i = 0; i < len; i++) {
                    buildList(tree, deletedItems[i], delId, new StringBuffer().append(spacer).append("&nbsp;&nbsp;&nbsp;").toString(), false);
                }
            }
        }
    }
}
