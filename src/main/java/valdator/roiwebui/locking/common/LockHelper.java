package valdator.roiwebui.locking.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.LockUtils;

/**
 * checks for object access and lock
 */
public class LockHelper {

    /**
     * checks if the requested object is locked and if the object has control rights.
     *
     * @param globalObject global objectBean
     * @return true -> if the user could modify the object
     */
    public boolean checkObjectEditAccess(GlobalObjectClientBean globalObject){
        try{
            LockUtils lu = new LockUtils();
            // Edit access needs access right 2 and no lock. The access check runs first, so a lock
            // lookup only happens for objects the user may already control.
            if(!globalObject.checkEffectiveAccess(2L) || lu.checkIsLocked(globalObject)){
                return false;
            }
        }catch (Exception e){
            // access check failed, edit access is denied
            return false;
        }
        // Reached only when both checks passed without an exception.
        return true;
    }
}
