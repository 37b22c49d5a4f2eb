/*
 * Hooks that ReuseFileHandler calls just before and just after it copies a reused object; throwing
 * aborts the operation.
 */
package valdator.roiprotocols.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public interface ReuseCopyCallback {

    public void performCallbackBeforeCopy(GlobalObjectClientBean goCopyFrom) throws Exception;

    public void performCallbackAfterCopy(GlobalObjectClientBean goCopyFrom, GlobalObjectClientBean goCopyTo) throws Exception;
    
}
