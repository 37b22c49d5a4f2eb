/*
 * Lifecycle hooks for directory users, each finishing with the superclass hook. Before create or
 * update, a non-admin request that carries a role attribute is rejected. Create then defaults the
 * default role, assigns a user sequence and builds MetaDb entries. Update propagates a new ACL to
 * the profiles, derives the unique name, renames the MetaDb entry and moves credentials to a
 * changed manager; afterwards it refuses to lock two built-in users and rebuilds the MetaDb entry
 * and credential paths. Admin-only delete hands the user's objects to a child user and removes
 * folders, credentials, profiles, counters, entries and the sequence, using def's system options
 * to carry values between steps.
 */
package valdator.roi.ejb.callback;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AccessCounterUtils;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueDirectoryObjectClientBean;
import valdator.roi.ejb.common.BaseCredentialManager;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.CredentialConfig;
import valdator.roi.ejb.common.CredentialManager;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.EventAssistanceUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserSequenceUtils;
import valdator.roi.interfaces.adminsync.AdminSyncServiceCaller;
import valdator.roi.metadb.common.MetaDbUserGroupAclUtil;
import valdator.roi.search.SearchClass;

import java.sql.Connection;

public class DirectoryUserObjectCallBack extends CustomDirectoryObjectCallBack {

	/**
	 * Base name passed to every MetaDb create, rename, delete and directory-services call in this
	 * class, so all user entries share one root.
	 */
	public static final String METADB_BASE = "MAIN_USER_MANAGEMENT";
	/**
	 * Key of the system option in which executeAfterUpdate stores the user's folder path; the same
	 * key is handed to createMetaDbEntry.
	 */
	private static final String METADB_SYSTEM_OPTION = "UserMetaDbGroupPath";

	public DirectoryUserObjectCallBack() {
		super();
	}

	/**
	 * The role check must run before the default role is filled in, otherwise the added attribute
	 * would make every non-admin creation fail.
	 */
	public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {

		// check if the role is changed (and if the creator is the admin)
		checkRole(sessionController, def);

		/*
		 * defaultrole ist required, fehlt sie, wird der Benutzer selbst gesetzt
		 */
		if (def.getAttribute(DirectoryUserObjectClientBean.DEFAULTROLE_ATTRIBUTE) == null)
		{
			// With no default role given, the new user's own id is used, so the user is its own
			// default role.
			def.setAttribute(DirectoryUserObjectClientBean.DEFAULTROLE_ATTRIBUTE, new AttributeValueDirectoryObjectClientBean(def.getId()));
		}
		super.executeBeforeCreate(sessionController, def);
	}

	/**
	 * Adjusts a pending update before it is written, using duocb for the current, not yet changed
	 * values.
	 */
	public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def,
			SuperObjectClientBean clientBean) throws Exception {
		// check if the role is changed (and if the creator is the admin)
		checkRole(sessionController, def);

		DirectoryUserObjectClientBean duocb = (DirectoryUserObjectClientBean) clientBean;
		// Profile ACLs are touched only when this update sets an ACL.
		AttributeValue av = def.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE);
		if (av != null) {
			AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) av
					.getGlobalObjectClientBean(sessionController);
			long aclid = acl.getId();
			GlobalObjectClientBean profiles[] = duocb.getUserProfileObjects();
			if (profiles != null) {
				int len = profiles.length;
				for (int i = 0; i < len; i++) {
					// Null slots are skipped; a profile gets the new ACL when it has none or one
					// with a different id, so profiles already on it are not rewritten.
					if (profiles[i] == null) {
						continue;
					} else if ((profiles[i].getAcl() == null) || ((profiles[i].getAcl() != null) && (profiles[i].getAcl().getId().longValue() != aclid))) {
						profiles[i].setAcl(acl);
					}
				}
			}
		}

		av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
		if (av != null) {
			// The unique name is the new name upper-cased, e.g. 'jSmith' becomes 'JSMITH'; the
			// MetaDb entry is renamed from duocb's current name to the new value.
			def.setAttribute(DirectoryUserObjectClientBean.UNIQUENAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(av.getString().toUpperCase()));
			renameMetaDbEntry(sessionController, METADB_BASE, duocb.getName(), av);
		}

		String oldCred = duocb.getCredentialManager();
		String newCred = null;
		// If the update has no credential-manager attribute, getAttribute gives null and getString
		// throws; the catch leaves newCred null, so no switch happens.
		try {
			newCred = def.getAttribute(DirectoryUserObjectClientBean.CREDENTIALMANAGER_ATTRIBUTE).getString();
		} catch (Exception e) {
			// nothing
		}

		// Credentials are moved only on a real change; the comparison ignores case, so 'LDAP' to
		// 'ldap' is not a change.
		if (newCred != null && !oldCred.equalsIgnoreCase(newCred)) {
			// switch user credential
			sessionController.changeCredential(duocb.getName(), oldCred, newCred);
		}

		super.executeBeforeUpdate(sessionController, def, clientBean);
	}

	/**
	 * only a admin is allowed to change the role
	 * 
	 * @param sessionController
	 * @param def
	 * @throws Exception
	 */
	private void checkRole(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {

		// Either role attribute, default or associated, is enough for a non-admin request to end
		// in the NoAccess handling.
		if (((def.getAttribute(DirectoryUserObjectClientBean.DEFAULTROLE_ATTRIBUTE) != null) || (def
				.getAttribute(DirectoryUserObjectClientBean.ASSOCIATEDROLES_ATTRIBUTE) != null))
				&& (!sessionController.isAdminEnabled())) {
			ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
		}
	}

	/**
	 * Runs once the user exists and has an id, which the sequence lookup is keyed by.
	 */
	public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def,
			SuperObjectClientBean clientBean) throws Exception
	{
		DirectoryUserObjectClientBean ducb = (DirectoryUserObjectClientBean) clientBean;

		// Wir nehmen die usersequence
		ConnectionUtils cu = null;
		try
		{
			// The connection is opened only to read the sequence and is closed in finally; errors
			// while closing are swallowed.
			cu = new ConnectionUtils(sessionController);
			Connection conn = cu.getConnection();
			UserSequenceUtils usu = new UserSequenceUtils(conn);
			ducb.setUserSequence(usu.getUserSequence(ducb.getId()));
		}
		catch (Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally
		{
			try
			{
				cu.closeConnection();
			}
			catch (Exception e)
			{
			}
		}

		// Eintrag in der MetaDb anlegen
		createMetaDbEntry(sessionController, def, clientBean, ducb.getName(), METADB_BASE, METADB_SYSTEM_OPTION);

		// Both server options must be present; with only one of them no directory services
		// structure is built.
		if (def.getSystemOption("MetaDbServerSettings") != null
				&& def.getSystemOption("MetaDbServerSettingsType") != null) {
			// Struktur fuer die directory services erzeugen
			MetaDbUserGroupAclUtil metaDbUserGroupAclUtil = new MetaDbUserGroupAclUtil(sessionController);
			metaDbUserGroupAclUtil.createDirectoryServicesStructure(METADB_BASE, ducb.getName(), (String) def
					.getSystemOption("MetaDbServerSettings"), (String) def
					.getSystemOption("MetaDbServerSettingsType"));
		}

		super.executeAfterCreate(sessionController, def, clientBean);
	}

	/**
	 * Only admins may delete; dependent data is handed over or removed in the order below before
	 * the superclass delete.
	 */
	public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def,
			SuperObjectClientBean clientBean) throws Exception
	{

		DirectoryUserObjectClientBean ducb = (DirectoryUserObjectClientBean) clientBean;

		// nur ein Admin darf Benutzer loeschen
		if (sessionController.isAdminEnabled())
		{
			// update admin.sync
			AdminSyncServiceCaller assu = new AdminSyncServiceCaller();
			// admin.sync is told about the deletion first, with all system options and the hook
			// name as context.
			assu.syncObject(sessionController, (GlobalObjectClientBean) clientBean, null, null, null, true, def.getAllSystemOption(), "executeBeforeDelete");

			// determine the child user
			DirectoryUserObjectClientBean childUser = null;
			// The child user may arrive as a user bean or as a user name; any other type, or a
			// name that finds no user, leaves it null.
			Object cuObj = def.getSystemOption("childUser");
			if (cuObj instanceof DirectoryUserObjectClientBean) {
				childUser = (DirectoryUserObjectClientBean) cuObj;
			} else if (cuObj instanceof String) {
				childUser = sessionController.getUserByName((String) cuObj);
			}

			// Without a child user the logged-in user inherits the objects; a resolved one is
			// stored back as a bean, so later reads of the option get the object rather than the
			// name.
			if (childUser == null) {
				childUser = sessionController.getLoginUser();
			} else {
				// store the child user in the system options
				def.setSystemOption("childUser", childUser);
			}

			// Tmp-Ordner loeschen
			FolderObjectClientBean tmp = null;
			// A failure getting the primary profile or its tmp folder is swallowed and just skips
			// the deletion.
			try {
				tmp = ducb.getPrimrayUserProfile().getTmpFolder();
			} catch (Exception e) {
			}
			if (tmp != null)
				tmp.delete(def);

			// Benutzer home loeschen oder verschieben
			FolderObjectClientBean userHome = null;
			try {
				userHome = ducb.getPrimrayUserProfile().getHomeFolder();
			} catch (Exception e) {
			}

			if (userHome != null) {
				// Any value for deleteUserHome deletes the home; otherwise it leaves /Home and is
				// moved under the logged-in user's home, e.g. user 'anna' with id 42 to
				// MyFiles/removeedUsers/anna(42), passing the ACL of the child user's home folder.
				if (def.getSystemOption("deleteUserHome") != null) {
					userHome.delete(def);
				} else {
					FolderObjectClientBean home = (FolderObjectClientBean) sessionController
							.findGlobalObjectByPath("/Home");
					home.removeItem(userHome);

					RoiFileSystem rfs = new RoiFileSystem(sessionController);
					FolderObjectClientBean moveFolder = rfs
							.createFullpath("MyFiles/removeedUsers/" + ducb.getName()
									+ "(" + ducb.getId() + ")",
									sessionController.getLoginUser().getPrimrayUserProfile()
											.getHomeFolder(), childUser.getPrimrayUserProfile()
											.getHomeFolder().getAcl());

					moveFolder.addItem(userHome);
				}
			}

			// change ownership and creatorship
			changeObjectsAttributeToChildUser(sessionController, ducb, childUser,
					GlobalObjectClientBean.CREATOR_ATTRIBUTE);
			// Creator, owner and last modifier are reassigned in separate passes, each searching
			// for objects that reference the user in that one attribute.
			changeObjectsAttributeToChildUser(sessionController, ducb, childUser,
					GlobalObjectClientBean.OWNER_ATTRIBUTE);
			changeObjectsAttributeToChildUser(sessionController, ducb, childUser,
					GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE);

			// Loeschen des Passworts
			CredentialConfig config = BaseCredentialManager.getCredentialConfig(((DirectoryUserObjectClientBean) clientBean)
					.getCredentialManager());
			// The password is removed through the credential manager configured for this user,
			// keyed by its distinguished name.
			CredentialManager cm = BaseCredentialManager.getCredentialManager(config);
			cm.deleteCredential(sessionController, ((DirectoryUserObjectClientBean) clientBean).getDistinguishedName());

			// Primary user profile
			PrimaryUserProfileObjectClientBean pupcb = ducb.getPrimrayUserProfile();
			// After ownership and credentials, the profiles are deleted: primary, each e-mail
			// profile, info, then the application profiles returned for a null argument.
			pupcb.delete(def);

			// Mail user profiles
			EmailUserProfileObjectClientBean eupcb[] = ducb.getEmailUserProfiles();
			if (eupcb != null) {
				int len = eupcb.length;
				for (int i = 0; i < len; i++) {
					eupcb[i].delete(def);
				}
			}

			// Info user profile
			InfoUserProfileObjectClientBean iupcb = ducb.getInfoUserProfile();
			iupcb.delete(def);

			// Application user profile
			AppUserProfileObjectClientBean appUp[] = ducb.getApplicationUserProfiles(null);
			if (appUp != null) {
				int len = appUp.length;
				for (int i = 0; i < len; i++) {
					appUp[i].delete(def);
				}
			}

			// Accesscounter loeschen
			AccessCounterUtils acu = new AccessCounterUtils(sessionController);
			// Access counters and the access control entries granted to the user go next, while
			// the user object still exists to match against.
			acu.deleteAllAccessCounterUserObjects(ducb);

			// deletes all AccessControlEntrys from the user
			deleteAllAccessControlEntriesFromUser(sessionController, ducb);

			// Sequenzen und Event Listner anpassen
			ConnectionUtils cu = null;
			try {
				cu = new ConnectionUtils(sessionController);
				Connection conn = cu.getConnection();
				EventAssistanceUtils eau = new EventAssistanceUtils(conn);
				// Event registrations are removed by the user sequence before that sequence is
				// freed; the connection is closed in finally.
				eau.deleteUserFromAllIds(ducb.getUserSequence());
				UserSequenceUtils usu = new UserSequenceUtils(conn);
				usu.freeUserSequence(ducb.getUserSequence());
			} catch (Exception e) {
				ExceptionUtils.handleException(e);
			} finally {
				try {
					cu.closeConnection();
				} catch (Exception e) {
				}
			}

			// loeschen MetaDb
			deleteMetaDbEntry(sessionController, METADB_BASE, ducb.getName());

			// The superclass delete runs last and only in the admin branch.
			super.executeBeforeDelete(sessionController, def, clientBean);
		} else {
			// For non-admins none of the cleanup above runs.
			ExceptionUtils.handleException("No access to delete this user", "valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
		}

	}

	/**
	 * After an update, refuses locks on the built-in users, rebuilds the MetaDb entry under the
	 * current name and refreshes credential paths.
	 */
	public void executeAfterUpdate(SessionController sessionController,
			SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
	{

		String name = ((GlobalObjectClientBean) clientBean).getName();

		// diese Benutzer duerfen nicht gesperrt werden
		if (name.equalsIgnoreCase("roi")
				|| name.equalsIgnoreCase("guest")) {
			// For 'roi' and 'guest', matched ignoring case, only a positive lock state is refused;
			// zero passes.
			AttributeValue avLock = def
					.getAttribute(GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE);
			if (avLock != null) {
				int lockState = avLock.getInteger();
				if (lockState > 0) {
					ExceptionUtils.handleException("User '" + name + "' lock is not allowed", "valdator.roi.remote.exception.NotAllowed", ExceptionUtils.NOTALLOWED_CODE);
				}
			}
		}

		AttributeValue av;
		// The name given in the update, if any, is preferred over the bean's name.
		av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
		if (av != null) {
			name = av.getString();
		}

		String startPath = "/valdator/roi/Administration/User";
		GlobalObjectClientBean startFolder = sessionController.findGlobalObjectByPath(startPath);
		String folder = null;
		try {
			// Path of the user below the administration user folder with its first character
			// dropped; if that fails, folder stays null and the option is not set.
			folder = ((GlobalObjectClientBean) clientBean).getAnyFolderPath(startFolder.getId()).substring(1);
		} catch (Exception e) {
			// kann sein, dass nicht in einem folder enthalten ist
		}
		if (folder != null) {
			// Keeps only the folder part, e.g. 'Sales/Team/anna' becomes 'Sales/Team' and a bare
			// 'anna' becomes the empty string.
			int pos = folder.lastIndexOf("/");
			if (pos != -1) {
				folder = folder.substring(0, folder.lastIndexOf("/"));
			} else {
				folder = "";
			}
			def.setSystemOption(METADB_SYSTEM_OPTION, folder);
		}

		// Runs after the folder option has been set on def, with the name chosen above.
		createMetaDbEntry(sessionController, def, clientBean, name, METADB_BASE, METADB_SYSTEM_OPTION);

		String userName = name;

		// update user credential paths
		CredentialObject credential = new CredentialObject();
		credential.setUserName(userName);

		// The manager is chosen from a credential object holding only the user name, then updates
		// paths for that name.
		CredentialManager credMan = BaseCredentialManager.getCredentialManager(credential);
		credMan.updatePaths(sessionController, userName);

		super.executeAfterUpdate(sessionController, def, clientBean);
	}

	/**
	 * Finds access control entries whose grantee is this user by searching internal objects joined
	 * to the entry class, converts the results to entry beans and deletes each one.
	 */
	private void deleteAllAccessControlEntriesFromUser(SessionController sessionController,
			DirectoryUserObjectClientBean ducb) throws Exception {
		InternalObjectClientBean[] goRet = null;
		SearchClass sc = new SearchClass(sessionController);
		sc.setBindOn();
		sc.setClassname(new String[] { InternalObjectClientBean.CLASS_NAME,
				AccessControlEntryObjectClientBean.CLASS_NAME });
		sc.setJoin(InternalObjectClientBean.CLASS_NAME, null,
				AccessControlEntryObjectClientBean.CLASS_NAME, null);
		sc.setAttributeEQUAL(AccessControlEntryObjectClientBean.CLASS_NAME,
				AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, ducb, false);
		sc.setSearchClauseAND();
		sc
				.openSearch(InternalObjectClientBean.CLASS_NAME,
						"DirectoryUserObjectCallBack.deleteAllAccessControlEntriesFromUser");
		// All results are read before the search is closed.
		goRet = sc.getItemsInternalObject();
		sc.closeSearch();

		JavaUtil ju = new JavaUtil();
		AccessControlEntryObjectClientBean[] entryRet = null;
		try {
			// A failed conversion leaves entryRet null, so nothing is deleted instead of the user
			// delete failing.
			entryRet = (AccessControlEntryObjectClientBean[]) ju.convertArray(goRet,
					AccessControlEntryObjectClientBean.class.getName());
		} catch (Exception e) {
			// no action required
		}
		if (entryRet != null) {
			int len = entryRet.length;
			for (int i = 0; i < len; i++) {
				if (entryRet[i] == null)
					continue;
				entryRet[i].delete();
			}
		}
	}

	/**
	 * Sets attributeName to childUser on each object the session finds with that attribute equal
	 * to ducb, casting each to a global object; a null result changes nothing.
	 */
	protected void changeObjectsAttributeToChildUser(SessionController sessionController,
			DirectoryUserObjectClientBean ducb, DirectoryUserObjectClientBean childUser,
			String attributeName) throws Exception {
		SuperObjectClientBean[] soArr = sessionController.getSuperObjectByAttribute(sessionController,
				attributeName, ducb, false,
				sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME));
		if (soArr != null) {
			int len = soArr.length;
			for (int i = 0; i < len; i++) {
				GlobalObjectClientBean gocb = (GlobalObjectClientBean) soArr[i];
				gocb.setAttribute(attributeName, AttributeValue.newAttributeValueObject(childUser));
			}
		}
	}
}
