/*
 * Wraps a user object together with the folder it is listed in. The object and parent names are
 * class names read through GlobalObjectClientBean casts. The area name is taken from the parent
 * folder, so a user is shown under whatever area its folder reports.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

/**
 * displays a file of type user in a list
 */

public class UserItemContainer implements ListItemContainer {

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;

    public UserItemContainer(Object obj, Object parentObj, String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }

    public Object getObject() {
        return obj;
    }


    // returns the classname of obj
    public String getObjectName() {
        // A null or wrong-typed object makes the cast or call throw, so null is returned after the
        // trace is printed.
        try{
            GlobalObjectClientBean go = (GlobalObjectClientBean)obj;
            return go.getClassName();
        }catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public String getParentObjectName() {
        try{
            // A parent that is null or not a GlobalObjectClientBean gives null after the trace is
            // printed to standard error.
            GlobalObjectClientBean go = (GlobalObjectClientBean)parentObj;
            return go.getClassName();
        }catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public String getAreaName() { // replacement for object name
        try{
            // A parent that is null or not a folder throws here and falls back to "DEFAULT".
            // Unlike the name getters, this path prints no trace.
            FolderObjectClientBean folder = (FolderObjectClientBean)parentObj;
            return folder.getAreaName();
        }catch(Exception e){
            return "DEFAULT";
        }

    }

    public String getDisplayIdentifier() {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
    }

}
