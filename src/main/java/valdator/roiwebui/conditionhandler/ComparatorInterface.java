package valdator.roiwebui.conditionhandler;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

/**
 * Each implementation checks one kind of condition. The shown implementations return false for a
 * null globalObject rather than throwing.
 */
public interface ComparatorInterface{
    
    /**
     * Checks whether the given object fulfills
     * the condition described by the condition bean.
     * @param globalObject The root object
     * @param folder The parent folder object
     * @param conditionBean The condition bean
     * @return <code>true</code> if the condition is fulfilled
     * @throws Exception if some validation errors occured
     */
    public boolean compare(GlobalObjectClientBean globalObject, FolderObjectClientBean folder, ConditionBean conditionBean) throws Exception;

}
