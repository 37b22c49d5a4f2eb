package valdator.roiwebui.conditionhandler;

import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

/**
 * This class checks if the globalObject is a directory object.
 */
public class DirectoryObjectComparator implements ComparatorInterface {

	/**
	 * Checks whether the given object is a directory object.
	 * 
	 * @param globalObject
	 *            The root object
	 * @param folder
	 *            The parent folder object
	 * @param conditionBean
	 *            The condition bean
	 * @return <code>true</code> if the object is a directory object
	 * @throws Exception
	 *             if some validation errors occured
	 */
	public boolean compare(GlobalObjectClientBean globalObject,
			FolderObjectClientBean folder, ConditionBean conditionBean)
			throws Exception {
		boolean isValid = false;
		// Only the runtime type of globalObject decides here. The folder and conditionBean are not
		// consulted, and null yields false.
		if (globalObject instanceof DirectoryObjectClientBean) {
			isValid = true;
		}
		return isValid;
	}

}
