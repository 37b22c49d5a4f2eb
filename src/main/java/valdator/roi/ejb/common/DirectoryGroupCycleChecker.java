/*
 * Reports whether the given group, or any of its ancestors, has the same id as the candidate
 * member or as a group listed among the member's getAllMembers. The public method collects these
 * groups into one vector, and the private recursion checks each level by id before climbing
 * getParentGroups. A non-group member never yields a cycle. Example: group G has parent P, and
 * member M contains P. G matches neither M nor P, so the check recurses into P, which matches P,
 * and the result is true.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;

import java.util.Vector;

public class DirectoryGroupCycleChecker {

	public boolean hasCycle(DirectoryGroupObjectClientBean group, DirectoryObjectClientBean member) throws Exception {
		boolean bRet = false;
		if (member instanceof DirectoryGroupObjectClientBean) {
			// Only group entries are kept, because only a group can lead back into the target's
			// ancestry.
			DirectoryObjectClientBean[] allMembers = ((DirectoryGroupObjectClientBean) member).getAllMembers();
			Vector vAllMembers = new Vector();
			// The member itself is included, so adding a group to itself or to one of its own
			// descendants is caught.
			vAllMembers.addElement(member);
			if (allMembers != null) {
				int len = allMembers.length;
				for (int i = 0; i < len; i++) {
					if (allMembers[i] instanceof DirectoryGroupObjectClientBean) {
						vAllMembers.addElement(allMembers[i]);
					}
				}
			}
			bRet = hasCycle(group, vAllMembers);
		}		
		return bRet;
	}	

	/**
	 * Checks the current group against every collected member, then repeats for each parent,
	 * stopping at the first match; a group with no parents ends that branch.
	 */
	private boolean hasCycle(DirectoryGroupObjectClientBean group, Vector vAllMembers) throws Exception {
		boolean bRet = false;

		// a cycle exists if the group or one of its ancestors is among the member groups
		int lenV = vAllMembers.size();
		for (int j = 0; j < lenV; j++) {
			DirectoryObjectClientBean member = (DirectoryObjectClientBean )vAllMembers.elementAt(j);
			if (member instanceof DirectoryGroupObjectClientBean) {
				// Ids are compared as long values, not by object identity, so different client
				// bean instances for the same group still match; a null id throws
				// NullPointerException.
				if (member.getId().longValue() == group.getId().longValue()) {
					bRet = true;
					System.err.println("member (" + member.getName() +") und group " + "(" + group.getName() + ") sind GLEICH");
					break;
				}				
			}
		}				

		if (!bRet) {
			DirectoryGroupObjectClientBean[] parentGroups = group.getParentGroups();
			if (parentGroups != null) {
				int len = parentGroups.length;
				DirectoryGroupObjectClientBean parentGroup = null;
				for (int i = 0; i < len; i++) {
					parentGroup = parentGroups[i];
					bRet = hasCycle(parentGroup, vAllMembers);
					if (bRet) {
						break;
					}
				}
			}					
		}			
		return bRet;
	}

	private boolean hasCycle_old(DirectoryGroupObjectClientBean group, Vector vAllMembers) throws Exception {
		boolean bRet = false;
		System.err.println("hasCycle Old Group : " + group.getName());
		int lenV = vAllMembers.size();
		for (int j = 0; j < lenV; j++) {
			DirectoryObjectClientBean member = (DirectoryObjectClientBean )vAllMembers.elementAt(j);
			if (member instanceof DirectoryGroupObjectClientBean) {
				if (member.getId().longValue() == group.getId().longValue()) {
					bRet = true;
					System.err.println("member und group sind GLEICH");
				}
				if (!bRet) {
					DirectoryGroupObjectClientBean[] parentGroups = group.getParentGroups();
					if (parentGroups != null) {
						int len = parentGroups.length;
						DirectoryGroupObjectClientBean parentGroup = null;
						for (int i = 0; i < len; i++) {
							parentGroup = parentGroups[i];
							bRet = hasCycle_old(parentGroup, vAllMembers);
						}
					}					
				}				

			}
		}				
		return bRet;
	}

}
