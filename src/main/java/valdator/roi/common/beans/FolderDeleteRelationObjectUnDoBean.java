/*
 * Mutable state for undoing a folder deletion, filled in by a recursive walk over delete
 * relations. It holds the object being restored, the optional delete id, the live folder where the
 * walk ends, the object directly below that folder, and the folder path collected along the way.
 */
package valdator.roi.common.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class FolderDeleteRelationObjectUnDoBean {
    private FolderObjectClientBean startFolder          = null;
    private GlobalObjectClientBean startUndoObject    = null;
    /**
     * Null means the walk follows every leftward delete relation instead of filtering by this id.
     */
    private Long                   deleteId             = null;
    private GlobalObjectClientBean myObject            = null;
    /**
     * Starts empty so the walk can prepend "/name" segments; the nearest folder's name ends up
     * last, e.g. "/a/b".
     */
    private String                 myObjectFolderPath   = ""; 

    public FolderObjectClientBean getStartFolder() {
        return startFolder;
    }

    public void setStartFolder(FolderObjectClientBean startFolder) {
        this.startFolder = startFolder;
    }

    public GlobalObjectClientBean getStartUndoObject() {
        return startUndoObject;
    }

    public void setStartUndoObject(GlobalObjectClientBean startUndoObject) {
        this.startUndoObject = startUndoObject;
    }

    public Long getDeleteId() {
        return deleteId;
    }

    public void setDeleteId(Long deleteId) {
        this.deleteId = deleteId;
    }

    public GlobalObjectClientBean getMyObject() {
        return myObject;
    }

    public void setMyObject(GlobalObjectClientBean myObject) {
        this.myObject = myObject;
    }

    public String getMyObjectFolderPath() {
        return myObjectFolderPath;
    }

    public void setMyObjectFolderPath(String myObjectFolderPath) {
        this.myObjectFolderPath = myObjectFolderPath;
    }
}
