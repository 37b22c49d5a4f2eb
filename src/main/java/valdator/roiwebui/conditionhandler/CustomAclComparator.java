package valdator.roiwebui.conditionhandler;

import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

public class CustomAclComparator implements ComparatorInterface {

    /**
     * Checks whether the given object is a custom acl object.
     * @param globalObject The root object
     * @param folder The parent folder object
     * @param conditionBean The condition bean
     * @return <code>true</code> if the object is a custom acl object
     * @throws Exception if some validation errors occured
     */
    public boolean compare(GlobalObjectClientBean globalObject, FolderObjectClientBean folder,
	    ConditionBean conditionBean) throws Exception {
	boolean isValid = false;
	// instanceof is false for null, so a missing object never counts. Subclasses of
	// CustomAclObjectClientBean also match.
	if (globalObject instanceof CustomAclObjectClientBean) {
	    isValid = true;
	}
	return isValid;
    }

}
