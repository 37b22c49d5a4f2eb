/*
 * Wraps an object and its parent for the list component under the fixed area name
 * "HistoryObjectsView", together with a display identifier that can be changed after construction.
 */
package valdator.roiwebui.viewmasks.objectinfo.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class HistoryObjectsItemContainer implements ListItemContainer {

    public HistoryObjectsItemContainer(Object obj, Object parentObj, String displayIdentifier) {
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }
    
    public Object getObject() {
        return this.obj;
    }
    
    /**
     * Expects the wrapped object to be a GlobalObjectClientBean. Any other type, a null object, or
     * a failure in getClassName prints the stack trace and yields null.
     */
    public String getObjectName(){
        try{
            GlobalObjectClientBean go = (GlobalObjectClientBean) this.obj;
            return (go.getClassName());
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
        return (null);
    }
    
    /**
     * A null parent passes the cast but fails on getClassName, so it also ends in null after the
     * stack trace is printed.
     */
    public String getParentObjectName(){
        try{
            GlobalObjectClientBean go = (GlobalObjectClientBean) this.parentObj;
            return (go.getClassName());
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
        return (null);
    }

    /**
     * Every instance reports the same area name, whatever object it wraps.
     */
    public String getAreaName() {
        return "HistoryObjectsView";
    }

    public String getDisplayIdentifier() {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier) {
        this.displayIdentifier = displayIdentifier;
    }

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;

}
