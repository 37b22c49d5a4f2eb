/*
 * Wraps one object from the open-files list, together with a display identifier, so the list
 * component can render it. getObjectName casts the wrapped object to SuperObjectClientBean and
 * returns its class name. If that fails, it logs the exception and returns null. The parent name
 * is always null, and the area name is a fixed string.
 */
package valdator.roiprotocols.list.common;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class UnclosedSmbObjectsItemContainer implements ListItemContainer {

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;

    public UnclosedSmbObjectsItemContainer(Object obj, Object parentObj, String displayIdentifier) {
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }

    public Object getObject() {
        return obj;
    }
    
    public String getObjectName() {
        try {
            // An object that is not a SuperObjectClientBean throws ClassCastException here. The
            // catch below turns that into a logged stack trace and a null result.
            SuperObjectClientBean so = (SuperObjectClientBean) obj;
            return so.getClassName();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return null;
    }
    
    public String getParentObjectName() {
        return null;
    }
    
    public String getAreaName() {
        return "UnclosedSmbObjects";
    }
    public String getDisplayIdentifier() {
        return displayIdentifier;
    }
    
    public void setDisplayIdentifier(String displayIdentifier) {
        this.displayIdentifier = displayIdentifier;
    }
}
