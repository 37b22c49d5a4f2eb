/*
 * Mutable holder that pairs a global object client bean with a numeric delete id, read and written
 * through plain accessors; the id starts at zero and the object at null.
 */
package valdator.roi.common.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class FolderDeleteRelationObjectInfoBean {
    private GlobalObjectClientBean globalObject   = null;
    private long                   deleteId       = 0;
    
    public GlobalObjectClientBean getGlobalObject() {
        return globalObject;
    }
    public void setGlobalObject(GlobalObjectClientBean globalObject) {
        this.globalObject = globalObject;
    }
    public long getDeleteId() {
        return deleteId;
    }
    public void setDeleteId(long deleteId) {
        this.deleteId = deleteId;
    }
}
