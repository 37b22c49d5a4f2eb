/*
 * Builds the group and ACL choices offered for a reference user from a list of source users stored
 * in the form. preLoadTabValues parses the "userList" attribute into distinct user beans. Then,
 * depending on the "optionGroups" and "optionAcls" flags, it collects every group those users
 * belong to and, for each ACL, the one entry with the highest resolved level. Both lists are
 * sorted by name and stored back in the form as "groupList" and "aclList". Each ACL item's id uses
 * the comma layout that the save action reads.
 */
package valdator.roiwebui.editmasks.referenceuser.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.AssociatedGroupOfDirectoryObject;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ObjectInfoBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReferenceUserSelectGroupsAndAclsLoadAction implements EditMaskLoadActionInterface
{

	public ReferenceUserSelectGroupsAndAclsLoadAction()
	{
		super();
	}

	@Override
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;
		GlobalObjectClientBean globalObject = null;
		ArrayList<DirectoryUserObjectClientBean> userList = new ArrayList<DirectoryUserObjectClientBean>();

		// get the results string
		String userListStr = (String) actionForm.getAttribute("userList");
		StringUtils stringUtils = new StringUtils();
		// Entries are separated by "$//$", and the user id is the field at position 1 when an
		// entry is split on "||".
		String[] userEntries = stringUtils.getStringArrayFromString(userListStr, "$//$");
		int userCount = userEntries.length;
		Hashtable<String, String> alreadyUsed = new Hashtable<String, String>();
		for (int i = 0; i < userCount; i++)
		{
			String element = userEntries[i];
			String userId = stringUtils.getStringFromPos(element, "||", 1);
			// Entries with id "-1" are skipped, and alreadyUsed ensures each user is looked up and
			// added only once, in first-seen order.
			if (!userId.equals("-1") && !alreadyUsed.containsKey(userId))
			{
				alreadyUsed.put(userId, "");
				// get the user object
				DirectoryUserObjectClientBean user = (DirectoryUserObjectClientBean) sessionController.getGlobalObjectById(new Long(userId));
				userList.add(user);
			}
		}
		ArrayList<ObjectInfoBean> groupListUI = new ArrayList<ObjectInfoBean>();
		if (((String) actionForm.getAttribute("optionGroups")).equals("true"))
		{
			// build all the group information
			ArrayList<DirectoryGroupObjectClientBean> groupList = new ArrayList<DirectoryGroupObjectClientBean>();
			// Keyed by group id, so a group shared by several source users appears only once.
			Hashtable<Object, String> alreadyUsedGroups = new Hashtable<Object, String>();
			int len = userList.size();
			for (int i = 0; i < len; i++)
			{
				DirectoryUserObjectClientBean user = userList.get(i);
				AssociatedGroupOfDirectoryObject[] allGroups = sessionController.getAssociatedGroupOfDirectoryObject(user, 1, true);
				if (allGroups != null)
				{
					int lenG = allGroups.length;
					for (int g = 0; g < lenG; g++)
					{
						DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) allGroups[g].getDirectoryObjectClientBean();
						if (!alreadyUsedGroups.containsKey(group.getId()))
						{
							alreadyUsedGroups.put(group.getId(), "");
							groupList.add(group);
						}
					}
				}
			}
			int lenG = groupList.size();
			for (int i = 0; i < lenG; i++)
			{
				DirectoryGroupObjectClientBean group = groupList.get(i);
				ObjectInfoBean objectInfoBean = new ObjectInfoBean();
				objectInfoBean.setName(group.getName());
				objectInfoBean.setId("" + group.getId());
				groupListUI.add(objectInfoBean);
			}
		}
		ArrayList<ObjectInfoBean> aclListUI = new ArrayList<ObjectInfoBean>();
		if (((String) actionForm.getAttribute("optionAcls")).equals("true"))
		{
			// build all the ACL information
			Hashtable<Object, AccessControlEntryObjectClientBean> alreadyUsedAcls = new Hashtable<Object, AccessControlEntryObjectClientBean>();
			int len = userList.size();
			for (int i = 0; i < len; i++)
			{
				DirectoryUserObjectClientBean user = userList.get(i);

				ClassObjectClientBean accessControlEntryClass = sessionController.getClassObject(AccessControlEntryObjectClientBean.CLASS_NAME);
				// Finds the access control entries whose grantee attribute is this user, so each
				// entry belongs to one ACL.
				SuperObjectClientBean[] superObjects = sessionController.getSuperObjectByAttribute(sessionController, AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, user, false, accessControlEntryClass);
				if (superObjects != null)
				{
					int memberCount = superObjects.length;
					for (int j = 0; j < memberCount; j++)
					{
						AccessControlEntryObjectClientBean entry = (AccessControlEntryObjectClientBean) superObjects[j];
						AccessControlListObjectClientBean acl = entry.getAcl();
						if (acl != null)
						{
							if (alreadyUsedAcls.containsKey(acl.getId()))
							{
								// check if the current has a higher accessLevel
								AccessControlEntryObjectClientBean existingEntry = alreadyUsedAcls.get(acl.getId());
								// Example: an existing granted entry with bundle levels 1 and 4
								// resolves to 5, and a new revoked entry with level 2 resolves to
								// -2, so 5 is kept. On a tie the first entry seen stays.
								long existingLevel = resolveAccessLevel(existingEntry);
								long accessLevel = resolveAccessLevel(entry);

								if (accessLevel > existingLevel)
								{
									alreadyUsedAcls.remove(acl.getId());
									alreadyUsedAcls.put(acl.getId(), entry);
								}
							}
							else
							{
								alreadyUsedAcls.put(acl.getId(), entry);
							}
						}
					}
				}
			}
			// now add all entries to aclListUI
			Enumeration<AccessControlEntryObjectClientBean> enumer = alreadyUsedAcls.elements();
			while (enumer.hasMoreElements())
			{
				AccessControlEntryObjectClientBean ace = enumer.nextElement();
				ObjectInfoBean objectInfoBean = new ObjectInfoBean();
				objectInfoBean.setName(ace.getAcl().getName());
				// Example: ACL 17 granted with bundles 3 and 8 yields the id "17,3;8,granted".
				// Without bundles the middle field is empty, as in "17,,granted".
				String id = "" + ace.getAcl().getId() + ",";
				PermissionBundleObjectClientBean[] pbArr = ace.getPermissionBundleObjects();
				String sep = "";
				if (pbArr != null)
				{
					int lenP = pbArr.length;
					for (int p = 0; p < lenP; p++)
					{
						id += sep + pbArr[p].getId();
						sep = ";";
					}
				}
				id += "," + (ace.getGranted() == true ? "granted" : "revoked");
				objectInfoBean.setId(id);
				aclListUI.add(objectInfoBean);
			}
		}
		// sort the array
		ResultSortComparator comp = new ResultSortComparator();
		Collections.sort(groupListUI, comp);
		Collections.sort(aclListUI, comp);
		// and store the info in the actionForm
		actionForm.setAttribute("groupList", groupListUI);
		actionForm.setAttribute("aclList", aclListUI);
		// The result is always null, and the lists are delivered only through the form attributes.
		return (actionForward);
	}

	/**
	 * ORs the access levels of all bundles in the entry and negates the total for a revoked entry,
	 * so granted entries outrank revoked ones. Example: levels 2 and 8 give 10, and revoked gives
	 * -10.
	 */
	private long resolveAccessLevel(AccessControlEntryObjectClientBean ace) throws Exception
	{
		PermissionBundleObjectClientBean[] pb = ace.getPermissionBundleObjects();
		long accessLevel = 0;
		int lenP = pb.length;
		for (int p = 0; p < lenP; p++)
		{
			long bundleLevel = pb[p].getAccessLevel();
			accessLevel = (accessLevel | bundleLevel);
		}
		if (ace.getGranted() == false)
		{
			accessLevel = (-1 * accessLevel);
		}
		return (accessLevel);
	}

	/**
	 * Used for both the group list and the ACL list.
	 */
	private class ResultSortComparator implements Comparator
	{
		/**
		 * constructor...
		 */
		public ResultSortComparator()
		{
			// do nothing
		}

		/**
		 * @see java.util.Comparator#compare(Object,Object)
		 */
		public int compare(Object o1, Object o2)
		{
			int iRet = 0;
			try
			{
				ObjectInfoBean si1 = (ObjectInfoBean) o1;
				ObjectInfoBean si2 = (ObjectInfoBean) o2;
				// If a cast or name lookup fails, for example on a null name, the stack trace is
				// printed and 0 is returned, so the pair is treated as equal.
				iRet = si1.getName().toUpperCase().compareTo(si2.getName().toUpperCase());
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
			return (iRet);
		}
	}

	@Override
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		// No work is needed after the tab values are loaded.
		return (null);
	}
}
