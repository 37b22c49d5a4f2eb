/*
 * Rejects group memberships that would form a cycle among directory groups. Before the relation is
 * created, the left object is taken as the group and the right as the member.
 * DirectoryGroupCycleChecker then tests the pair, and a cycle is reported with the GroupCycle code
 * before the base class is called.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.DirectoryGroupCycleChecker;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

public class GroupMemberRelationObjectCallBack extends CustomRelationObjectCallBack {

	public void executeBeforeCreate(SessionController sessionController,
			SuperObjectClientBeanDefinition def) throws Exception {

		// The check runs by default. A missing CheckForCycle option, or one whose string form is
		// "true" in any case, runs it; any other value, such as "false", skips it.
		if (def.getSystemOption("CheckForCycle") == null
				|| def.getSystemOption("CheckForCycle").toString()
						.equalsIgnoreCase("true")) {

			RelationObjectClientBeanDefinition relDef = (RelationObjectClientBeanDefinition) def;

			DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) relDef
					.getLeftObject();
			DirectoryObjectClientBean member = (DirectoryObjectClientBean) relDef
					.getRightObject();

			DirectoryGroupCycleChecker checker = new DirectoryGroupCycleChecker();
			if (checker.hasCycle(group, member)) {
				ExceptionUtils
						.handleException(
								"Cycle between groups",
						"valdator.roi.remote.exception.GroupCycle",
						ExceptionUtils.GROUPCYCLE_CODE);
			}
		}

		super.executeBeforeCreate(sessionController, def);
	}
}
