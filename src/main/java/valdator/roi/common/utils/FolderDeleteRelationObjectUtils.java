/*
 * Builds undo information for a deleted object by following delete relations upward from it. Each
 * step takes the left object of the first relation found. If that object has an expiration time of
 * 0, it becomes the start folder and the object just below it becomes the start undo object;
 * otherwise its name is prepended to the path and the walk continues from it. With a delete id,
 * only relations carrying that DELETEID value are followed.
 */
package valdator.roi.common.utils;

import valdator.roi.common.beans.FolderDeleteRelationObjectUnDoBean;
import valdator.roi.ejb.client.beans.FolderDeleteRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;

public class FolderDeleteRelationObjectUtils {
    
    public FolderDeleteRelationObjectUnDoBean getFolderDeleteRelationObjectUnDoBean(GlobalObjectClientBean clientBean) throws Exception {
        // No delete id means the walk follows leftward delete relations without filtering.
        return getFolderDeleteRelationObjectUnDoBean(clientBean, null);
    }
    
    public FolderDeleteRelationObjectUnDoBean getFolderDeleteRelationObjectUnDoBean(GlobalObjectClientBean clientBean, Long deleteId) throws Exception {
        FolderDeleteRelationObjectUnDoBean folderDeleteRelationObjectUnDoBean = new FolderDeleteRelationObjectUnDoBean();
        folderDeleteRelationObjectUnDoBean.setDeleteId(deleteId);
        folderDeleteRelationObjectUnDoBean.setMyObject(clientBean);
        getFolderDeleteRelationObjectUnDoBean(clientBean, deleteId, folderDeleteRelationObjectUnDoBean);
        return folderDeleteRelationObjectUnDoBean;
    }
    
    public void getFolderDeleteRelationObjectUnDoBean(GlobalObjectClientBean clientBean, Long deleteId, FolderDeleteRelationObjectUnDoBean folderDeleteRelationObjectUnDoBean) throws Exception {
        RelationObjectClientBean[] rel = null;
        if(deleteId == null) {
            rel = clientBean.getLeftwardRelations(FolderDeleteRelationObjectClientBean.CLASS_NAME);
        }
        else {
            rel = clientBean.getRelations( FolderDeleteRelationObjectClientBean.CLASS_NAME, 
                                           FolderDeleteRelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, 
                                           FolderDeleteRelationObjectClientBean.CLASS_NAME, 
                                           "DELETEID", 
                                           deleteId);
        }
        
        if(rel != null) {
            int len = rel.length;
            // only the first relation is followed
            int i = 0;
            // Only the first relation is used; an empty array leaves both the start folder and the
            // start undo object unset.
            if(i < len) {
                GlobalObjectClientBean lo = null;
                // A failure to load the left object is treated like having no left object, ending
                // the walk with nothing set.
                try {
                    lo = rel[i].getLeftObject();
                } catch (Exception exa) {}
                if(lo != null) {
                    // An expiration time of 0 marks the live folder where the undo starts; the
                    // left object is cast to a folder here.
                    if(lo.getExpirationDate().getTime() == 0) {
                        folderDeleteRelationObjectUnDoBean.setStartFolder((FolderObjectClientBean)lo);
                        folderDeleteRelationObjectUnDoBean.setStartUndoObject(clientBean);
                    }
                    else {
                        // next level
                        folderDeleteRelationObjectUnDoBean.setMyObjectFolderPath("/" + lo.getName() + folderDeleteRelationObjectUnDoBean.getMyObjectFolderPath()); 
                        // Example: an object under expired folder b, under expired folder a, under
                        // live folder r gives path "/a/b", start folder r and start undo object a.
                        getFolderDeleteRelationObjectUnDoBean(lo, deleteId, folderDeleteRelationObjectUnDoBean);
                    }
                }
            }
        }
        else {
            // With no relations, the current object itself is where the undo starts, and the start
            // folder stays null.
            folderDeleteRelationObjectUnDoBean.setStartUndoObject(clientBean);
        }
    }
}
