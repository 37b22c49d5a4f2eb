/*
 * Wraps a mail attachment together with the mail item it came from, for display in a list. Both
 * the object name and the parent name are class names read through GlobalObjectClientBean casts.
 * The area name is fixed to "MailAttachment" whatever the two objects are.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

/**
 * displays the attachments from an email item in a list
 */

public class MailAttachmentItemContainer implements ListItemContainer {

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;

    public MailAttachmentItemContainer(Object obj, Object parentObj, String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }

    public Object getObject() {
        return obj;
    }


    // returns the classname of obj
    public String getObjectName() {
        // A null object or one of another type ends in the catch, which prints the trace and
        // returns null.
        try{
            GlobalObjectClientBean go = (GlobalObjectClientBean)obj;
            return go.getClassName();
        }catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    // returns the classname of the parent object
    public String getParentObjectName() {
    	// The parent is handled the same way: if it is null or not a GlobalObjectClientBean, the
    	// trace is printed to standard error and null is returned instead of a name.
    	try{
            GlobalObjectClientBean go = (GlobalObjectClientBean)parentObj;
            return go.getClassName();
        }catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public String getAreaName() { // replacement for object name
            return "MailAttachment";

    }

    public String getDisplayIdentifier() {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
    }

}
