/*
 * Adapts a domain object and its parent to the ListItemContainer contract of the file-list
 * component, so that an attachment entry can report class names, a fixed area name and a
 * changeable display identifier. Both objects are held as plain Object and are only treated as
 * GlobalObjectClientBean when a name is asked for.
 */
package valdator.roiwebui.viewmasks.attachmentstab.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

public class AttachmentsItemContainer implements ListItemContainer {
    
	private Object obj = null;
    private Object parentObj = null;

    private String displayIdentifier = null;
	
	public AttachmentsItemContainer(Object obj, Object parentObj, String displayIdentifier) {
        this.displayIdentifier = displayIdentifier;
		this.obj = obj;
        this.parentObj = parentObj;
	}

    public Object getObject() {
    	return obj;
    }
 
    /**
     * Casts the wrapped object and returns its class name. A failed cast or a null object ends in
     * the catch block, which prints the stack trace to stderr and returns null.
     */
    public String getObjectName() {
        try {
            GlobalObjectClientBean go = ((GlobalObjectClientBean) obj);
            return go.getClassName();	
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }
    
    public String getParentObjectName() {
        try {
            GlobalObjectClientBean go = ((GlobalObjectClientBean) parentObj);
            return go.getClassName();	
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }
    
    /**
     * The area name is the same for every item, whatever object it wraps.
     */
    public String getAreaName() {
        return "AttachmentsView";
    }

    public String getDisplayIdentifier() {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier) {
        this.displayIdentifier = displayIdentifier;
    }

}
