/*
 * Decides whether a global object and a folder object pass a list of conditions, treating the list
 * as alternatives, where each ConditionBean names a comparator class that is loaded by reflection
 * and the first comparator that returns true ends the check.
 */
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.conditionhandler.ComparatorInterface;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

import java.util.ArrayList;

public class ConditionHelper {

	public static boolean checkCondition(ArrayList conditions, 
										 GlobalObjectClientBean globalObject,
										 FolderObjectClientBean folderObject) throws Exception {
		boolean isValid = true;
		if (conditions != null && conditions.size() > 0) {
			int len = conditions.size();
			// A non-empty list starts as failing, so a list of only null entries yields false,
			// while a null or empty list yields true.
			isValid = false;
			for (int i = 0; i < len; i++) {
				ConditionBean conditionBean = (ConditionBean) conditions.get(i);
				if(conditionBean != null) {
					String conditionHandler = conditionBean.getConditionHandler();
					// The named class needs a public no-argument constructor and must implement
					// ComparatorInterface, otherwise newInstance or the cast throws out of
					// checkCondition.
					Class conditionHandlerClass = Class.forName(conditionHandler);
					ComparatorInterface comparator = (ComparatorInterface)conditionHandlerClass.newInstance();
					isValid = comparator.compare(globalObject, folderObject, conditionBean);
					if(isValid) break;
				}
			}
		}
		return isValid;
	}
	
}
