/*
 * Wraps a role object for list display and reads its class name through a SuperObjectClientBean
 * cast. The parent name is fixed to "DEFAULT". The area name is "RoleRoot" when the parent is a
 * folder and "RoleAdmin" otherwise, so one role falls into one of two areas depending on where it
 * is listed.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

/**
 * displays a file of type role in a list
 */

public class RoleItemContainer implements ListItemContainer {

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;

    public RoleItemContainer(Object obj, Object parentObj, String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }

    public Object getObject() {
        return obj;
    }


    // returns the classname of obj
    public String getObjectName() {
        // A null object or one that is not a SuperObjectClientBean ends here with a printed trace
        // and a null result.
        try{
            SuperObjectClientBean so = (SuperObjectClientBean)obj;
            return so.getClassName();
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
            // A null parent is not an instance of any type, so it lands in "RoleAdmin".
            if(!(parentObj instanceof FolderObjectClientBean)){ // not a folder
                return "RoleAdmin";
            }
            return "RoleRoot";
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
