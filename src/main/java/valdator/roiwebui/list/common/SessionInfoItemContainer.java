/*
 * Wraps one entry of the session-info list for display. The object's class name is read through a
 * SuperObjectClientBean cast, and a null or wrong-typed object gives null after a printed trace.
 * The parent name is always null.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

/**
 * stellt einen eintrag in der session-info-liste dar
 *
 */
public class SessionInfoItemContainer implements ListItemContainer {

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;

    public SessionInfoItemContainer(Object obj, Object parentObj, String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }

    public Object getObject() {
        return obj;
    }

    // returns the classname of obj 
    public String getObjectName() {
        try{
            SuperObjectClientBean so = (SuperObjectClientBean)obj;
            return so.getClassName();
        }catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public String getParentObjectName() {
        return null;
    }

    /**
     * The area name depends on neither object, so every session-info entry lands in the same area.
     */
    public String getAreaName() {
    	return "SessionInfo";
    }

    public String getDisplayIdentifier() {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
    }

}
