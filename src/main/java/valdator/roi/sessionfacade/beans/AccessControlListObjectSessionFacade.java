package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.common.SessionController;

/**
 * <p>
 * <strong>Session Facade for AccessControlListObject.</strong>
 * </p>
 * Entries are collected in the definition and written by the ACL callbacks on create or update.
 */

public class AccessControlListObjectSessionFacade extends GlobalObjectSessionFacade
{
	public AccessControlListObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		gosfc.setGlobalObjectClientBeanDefinition(new AccessControlListObjectClientBeanDefinition(sessionController));
	}

	/**
	 * Adds an entry granting (granted true) or revoking (false) the named permission bundle, e.g.
	 * "AG_PB_READ", for the directory object.
	 */
	public void addGranteeOrRevokee(
			final DirectoryObjectClientBean grantee,
			final String permissionBundleName,
			final boolean granted) throws Exception
	{
		final AccessControlEntryObjectClientBeanDefinition ace = new AccessControlEntryObjectClientBeanDefinition(sessionController);
		ace.setGranted(granted);
		ace.setGrantee(grantee);
		ace.addPermissionBundle(sessionController.getPermissionBundleByName(permissionBundleName));
		((AccessControlListObjectClientBeanDefinition) gosfc.getGlobalObjectDefinition()).addGranteeOrRevokeeAceDefinition(ace);
	}

	public void addGranteeOrRevokee(
			final Long granteeId,
			final String permissionBundleName,
			final boolean granted) throws Exception
	{
		addGranteeOrRevokee((DirectoryObjectClientBean) sessionController.getGlobalObjectById(granteeId),
				permissionBundleName,
				granted);
	}
}
