/*
 * Session facade for directory groups that validates group names, stages membership changes as
 * system options on the definition, and links a saved group into a parent group. Callers set the
 * destination group id, the member id arrays and the ACL flag through setters. create and update
 * then run check, and inside one transaction they store those options, delegate to the inherited
 * create or update, and finally add the result to the destination group. The member and
 * destination values are numeric object ids held as strings.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/**
 * <p>
 * <strong>Session Facade for DirectoryGroupObject.</strong>
 * </p>
 */

public class DirectoryGroupObjectSessionFacade extends DirectoryObjectSessionFacade
{
	/**
	 * Object id, as a decimal string, of a group that the saved group is added to as a member;
	 * null skips that step.
	 */
	private String destinationGroup = null;
	/**
	 * When false, create requests a group ACL by setting the groupCreateGroupAcl option.
	 */
	private boolean notCreateGroupAcl = false;
	private String directoryGroup = null;
	/**
	 * Object ids as decimal strings; create stages only addMembers, while update stages both
	 * arrays.
	 */
	private String[] removeMembers = null;
	private String[] addMembers = null;

	public DirectoryGroupObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		gosfc.setGlobalObjectClientBeanDefinition(new DirectoryGroupObjectClientBeanDefinition(sessionController));
	}

	public void setDestinationGroup(final String destinationGroup)
	{
		this.destinationGroup = destinationGroup;
	}

	public void setDirectoryGroup(final String directoryGroup)
	{
		this.directoryGroup = directoryGroup;
	}

	public void setRemoveMembers(final String[] removeMembers)
	{
		this.removeMembers = removeMembers;
	}

	public void setAddMembers(final String[] addMembers)
	{
		this.addMembers = addMembers;
	}

	public void check() throws Exception
	{
		// A failure while reading the name attribute leaves newName null, which turns off both the
		// folder check and the duplicate check below.
		String newName = null;
		try
		{
			newName = getGlobalObjectClientBeanDefinition().getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE).getString();
		}
		catch (final Exception e)
		{}
		String checkName = null;
		String oldName = null;
		if (gosfc.getGlobalObject() != null)
		{
			oldName = gosfc.getGlobalObject().getName();
			checkName = oldName;
		}
		else
		{
			checkName = newName;
		}
		FolderObjectClientBean destFolderObject = null;
		// An explicit destination folder wins; otherwise the loaded group's first parent is used,
		// which requires that group to have at least one parent.
		if (gosfc.getDestinationFolder() != null)
		{
			destFolderObject = gosfc.getDestinationFolder();
		}
		else
		{
			if (gosfc.getGlobalObject() != null)
			{
				destFolderObject = gosfc.getGlobalObject().getParents()[0];
			}
		}
		// Only a new group that has a name needs a folder, because oldName is null only when no
		// group object is loaded.
		if (oldName == null && destFolderObject == null && newName != null)
		{
			ExceptionUtils.handleException("Destination folder does not exist.",
					"valdator.roi.remote.exception.DestinationFolderNotFound",
					ExceptionUtils.DESTINATIONFOLDERNOTFOUND_CODE);
		}
		if (newName != null)
		{
			// The duplicate lookup runs only when the name changes, ignoring case: renaming Staff
			// to STAFF skips the lookup, but renaming Staff to Sales does not.
			if (oldName == null || !oldName.equalsIgnoreCase(newName))
			{
				if (sessionController.isObjectExistant("DIRECTORYGROUPOBJECT", newName))
				{
					ExceptionUtils.handleException("Group \"" + newName + "\" already exists.",
							"valdator.roi.remote.exception.GroupAlreadyExists",
							ExceptionUtils.GROUPALREADYEXISTS_CODE);
				}
			}
		}
	}

	@Override
	public GlobalObjectClientBean create() throws Exception
	{
		// Validation runs before the transaction begins, so a rejected name never opens a
		// transaction.
		check();
		GlobalObjectClientBean poRet = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			if (!notCreateGroupAcl)
			{
				setSystemOption("groupCreateGroupAcl",
						"");
			}
			// Members are staged as a system option before super.create, so they are already in
			// the definition when the group is created.
			addMembers();

			DirectoryGroupObjectClientBean dg = ((DirectoryGroupObjectClientBean) super.create());
			// This step needs the created group, so it has to follow super.create, and it runs in
			// the same transaction.
			setDestinationGroupIntern(dg);
			poRet = dg;
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return poRet;
	}

	public void setDestinationGroupIntern(
			final DirectoryGroupObjectClientBean dg) throws Exception
	{
		if (destinationGroup != null)
		{
			// new Long throws NumberFormatException for a non-numeric id, and the cast expects the
			// id to name a group.
			final DirectoryGroupObjectClientBean dgDestination = (DirectoryGroupObjectClientBean) sessionController.getGlobalObjectById(new Long(
					destinationGroup));
			dgDestination.addMember(dg);
		}
	}

	private void addMembers() throws Exception
	{
		if (addMembers != null)
		{
			setSystemOption("groupAddMembers",
					getMembersFromStringArray(addMembers));
		}
	}

	private void removeMembers() throws Exception
	{
		if (removeMembers != null)
		{
			setSystemOption("groupRemoveMembers",
					getMembersFromStringArray(removeMembers));
		}
	}

	/**
	 * Resolves each id string to its object in order, so {"7","9"} yields a two-element array. An
	 * empty input gives an empty array, and a non-numeric entry throws NumberFormatException. Both
	 * callers guard against a null array before calling this.
	 */
	private DirectoryObjectClientBean[] getMembersFromStringArray(
			final String[] sArr) throws Exception
	{
		DirectoryObjectClientBean[] doArr = null;
		final int len = sArr.length;
		doArr = new DirectoryObjectClientBean[len];
		for (int i = 0; i < len; i++)
		{
			doArr[i] = (DirectoryObjectClientBean) sessionController.getGlobalObjectById(new Long(sArr[i]));
		}
		return doArr;
	}

	@Override
	public GlobalObjectClientBean update() throws Exception
	{
		check();
		GlobalObjectClientBean poRet = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			// Additions are staged before removals, and both options are set on the definition
			// before super.update runs.
			addMembers();
			removeMembers();
			final DirectoryGroupObjectClientBean dg = (DirectoryGroupObjectClientBean) super.update();
			setDestinationGroupIntern(dg);
			poRet = dg;
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return poRet;
	}

	public void setNotCreateGroupAcl(final boolean newNotCreateGroupAcl)
	{
		notCreateGroupAcl = newNotCreateGroupAcl;
	}

}
