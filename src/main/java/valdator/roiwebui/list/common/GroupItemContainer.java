/*
 * Wraps a listed group object and its parent so the list component can ask for their names. The
 * object name is the class name of the wrapped object, read through a GlobalObjectClientBean cast.
 * The parent name is always "DEFAULT". The area name depends only on whether the parent is a
 * folder. Only the display identifier can change after construction.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

/**
 * displays a file of type group in a list
 */

public class GroupItemContainer implements ListItemContainer {

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;

    public GroupItemContainer(Object obj, Object parentObj, String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }

    public Object getObject() {
        return obj;
    }


    // returns the classname of obj
    public String getObjectName() {
        // If the object is null or is not a GlobalObjectClientBean, the cast or call throws inside
        // the try, the stack trace goes to standard error and the caller gets null.
        try{
            GlobalObjectClientBean go = (GlobalObjectClientBean)obj;
            return go.getClassName();
        }catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public String getParentObjectName() {
        return "DEFAULT";
    }

    public String getAreaName() { // replacement for object name
        try{
            // A null parent fails the instanceof test, so it also gives "Group"; only a folder
            // parent gives "GroupRoot".
            if(!(parentObj instanceof FolderObjectClientBean)){ // not a folder
                return "Group";
            }
            return "GroupRoot";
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
