package valdator.roiwebui.conditionhandler;

import valdator.roi.ejb.client.beans.ChangeHistoryRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

public class HistoryObjectsAvailableComparator implements
	ComparatorInterface {
    /**
     * Checks whether the given object has change history objects.
     * @see valdator.roiwebui.conditionhandler.ComparatorInterface
     * @param globalObject The root object
     * @param folder The parent folder object
     * @param conditionBean The condition bean
     * @return <code>true</code> if history objects are available
     * @throws Exception if the relation objects cannot be read
     */
    public boolean compare(GlobalObjectClientBean globalObject, FolderObjectClientBean folder, ConditionBean conditionBean) throws Exception {
	boolean isValid = false;
	if (globalObject != null) {
	    // Only relations of the change history class count. Other relation objects are ignored.
	    GlobalObjectClientBean[] historyObjects = globalObject.getRightwardRelationObjects(ChangeHistoryRelationObjectClientBean.CLASS_NAME);
	    // A null result and an empty array both mean no history is available.
	    if (historyObjects != null && historyObjects.length > 0) {
		isValid = true;
	    }
	}

	return isValid;
    }
}
