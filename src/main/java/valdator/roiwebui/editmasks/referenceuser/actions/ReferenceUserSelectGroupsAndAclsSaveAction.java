/*
 * Applies the chosen groups and ACL entries to the user named by "objectId", all within one
 * RoiTransactionHandler transaction. If "optionRemovePrev" is "true", it first strips the user's
 * current groups and/or ACL entries, as selected by "optionGroups" and "optionAcls". It then adds
 * the user to each group in "groupList" and creates a grant or revoke entry for each item in
 * "aclList". Only after a successful commit does it put a CloseTabInfoBean on the request, so the
 * mask closes and refreshes.
 */
package valdator.roiwebui.editmasks.referenceuser.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.AssociatedGroupOfDirectoryObject;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReferenceUserSelectGroupsAndAclsSaveAction implements EditMaskSaveActionInterface
{

	public ReferenceUserSelectGroupsAndAclsSaveAction()
	{
		super();
	}

	@Override
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;
		CloseTabInfoBean closeTabInfo;
		RoiTransactionHandler rth = new RoiTransactionHandler();
		try {
			// Every change below runs inside this transaction, so a failure in any step undoes the
			// removals as well as the additions.
			rth.begin();

			DirectoryUserObjectClientBean choosenUser = (DirectoryUserObjectClientBean) sessionController.getGlobalObjectById(new Long((String) actionForm.getAttribute("objectId")));

			if (actionForm.getAttribute("optionRemovePrev").equals("true"))
			{
				if (((String) actionForm.getAttribute("optionGroups")).equals("true"))
				{
					// Uses the same group query as the load action, so the user leaves exactly the
					// groups that query reports.
					AssociatedGroupOfDirectoryObject[] allGroups = sessionController.getAssociatedGroupOfDirectoryObject(choosenUser, 1, true);
					if (allGroups != null)
					{
						int len = allGroups.length;
						for (int i = 0; i < len; i++)
						{
							System.err.println("Removing from group: " + allGroups[i].getDirectoryObjectClientBean().getName());
							((DirectoryGroupObjectClientBean) allGroups[i].getDirectoryObjectClientBean()).removeMembers(new DirectoryObjectClientBean[] { choosenUser });
						}
					}
				}
				if (((String) actionForm.getAttribute("optionAcls")).equals("true"))
				{
					ClassObjectClientBean accessControlEntryClass = sessionController.getClassObject(AccessControlEntryObjectClientBean.CLASS_NAME);
					// Each entry found grants something to this user, and it is removed from its
					// own ACL. Removal runs before the additions below, so a re-selected ACL ends
					// up with a fresh entry.
					SuperObjectClientBean[] superObjects = sessionController.getSuperObjectByAttribute(sessionController, AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, choosenUser, false, accessControlEntryClass);
					if (superObjects != null)
					{
						int memberCount = superObjects.length;
						for (int j = 0; j < memberCount; j++)
						{
							AccessControlEntryObjectClientBean entry = (AccessControlEntryObjectClientBean) superObjects[j];
							System.err.println("Removing from ACL: " + entry.getAcl().getName());
							entry.getAcl().removeAccessControlEntryObject(entry);
						}
					}
				}
			}

			// get the results string
			String groupListStr = (String) actionForm.getAttribute("groupList");
			StringUtils stringUtils = new StringUtils();
			// An empty string means no groups were selected, and parsing is skipped.
			if (groupListStr.length() > 0)
			{
				String[] groupEntries = stringUtils.getStringArrayFromString(groupListStr, "$//$");
				int groupCount = groupEntries.length;
				for (int i = 0; i < groupCount; i++)
				{
					String element = groupEntries[i];
					// The group id is the field at position 1 after splitting on "||", matching
					// the layout of the user list.
					String groupId = stringUtils.getStringFromPos(element, "||", 1);
					// put the information in a group
					DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) sessionController.getGlobalObjectById(new Long(groupId));
					System.err.println("Add user: " + choosenUser.getName() + " to Group: " + group.getName());
					group.addMember(choosenUser);
				}
			}
			// get the results string
			String aclListStr = (String) actionForm.getAttribute("aclList");
			if (aclListStr.length() > 0)
			{
				String[] aclEntries = stringUtils.getStringArrayFromString(aclListStr, "$//$");
				int aclCount = aclEntries.length;
				for (int i = 0; i < aclCount; i++)
				{
					String element = aclEntries[i];
					// Entry layout is aclId,bundleIds,mode. For example, "17,3;8,revoked" gives
					// ACL 17, bundles 3 and 8, and mode revoked.
					String aclId = stringUtils.getStringFromPos(element, ",", 1);
					String pbString = stringUtils.getStringFromPos(element, ",", 2);
					String mode = stringUtils.getStringFromPos(element, ",", 3);
					String[] pbIds = stringUtils.getStringArrayFromString(pbString, ";");
					// put the information in an ACL entry
					AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) sessionController.getGlobalObjectById(new Long(aclId));
					AccessControlEntryObjectClientBeanDefinition aceDef = new AccessControlEntryObjectClientBeanDefinition(sessionController);

					System.err.println("Add user: " + choosenUser.getName() + " to ACL: " + acl.getName());
					System.err.print("  with PB: ");
					int pbCount = pbIds.length;
					for (int p = 0; p < pbCount; p++)
					{
						// Permission bundles are fetched with getInternalObjectById, while users,
						// groups and ACLs use getGlobalObjectById.
						PermissionBundleObjectClientBean pbObject = (PermissionBundleObjectClientBean) sessionController.getInternalObjectById(new Long(pbIds[p]));
						aceDef.addPermissionBundle(pbObject);
						System.err.print(pbObject.getName() + ",");
					}
					System.err.println("  " + mode);

					aceDef.setGrantee(choosenUser);
					// Any mode other than "revoked", including an empty one, creates a granting
					// entry.
					if (mode.equals("revoked"))
					{
						aceDef.setGranted(false);
					}
					else
					{
						aceDef.setGranted(true);
					}

					// One definition is submitted per selected ACL item, so a list naming the same
					// ACL twice submits it twice.
					acl.grantOrRevokeAccess(new AccessControlEntryObjectClientBeanDefinition[] { aceDef });
				}
			}

			rth.end();
			// Nulling rth tells the finally block the commit succeeded. An exception before this
			// point leaves rth set, so the transaction is aborted and the exception propagates
			// without closing the tab.
			rth = null;
		}
		finally
		{
			if (rth != null)
			{
				rth.abort();
				rth = null;
			}
		}
		// for this mask no new selection must be made => close the mask
		closeTabInfo = new CloseTabInfoBean();
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(true);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return (actionForward);
	}

	@Override
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		// No work is needed after the save.
		return (null);
	}
}
