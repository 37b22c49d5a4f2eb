/*
 * Adds metadata-database and admin-sync side effects to the ACL lifecycle hooks. On create, it
 * defaults the folder flag to true, writes a metadata entry under MAIN_ACL_MANAGEMENT, optionally
 * builds a directory-services structure, and syncs the ACL through AdminSyncServiceCaller. A
 * rename renames the metadata entry, and a delete syncs the deletion and then removes the entry. A
 * per-session GenericCache holds a noAdminSyncFor_ key for the object id while create or delete
 * runs. executeAfterUpdate skips its own sync while that key is present, and finally blocks remove
 * the key.
 */
package valdator.roi.ejb.callback;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.adminsync.AdminSyncServiceCaller;
import valdator.roi.metadb.common.MetaDbUserGroupAclUtil;

public class CustomAclObjectCallBack extends CustomAccessControlListObjectCallBack {
	
	/**
	 * Base name passed to each metadata-database create, rename and delete call in this class.
	 */
	public static final String METADB_BASE = "MAIN_ACL_MANAGEMENT";
	
  /**
   * Name of the system option handed to each createMetaDbEntry call here.
   */
  private static final String METADB_SYSTEM_OPTION = "AclMetaDbGroupPath";

  public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
    CustomAclObjectClientBeanDefinition gDef = (CustomAclObjectClientBeanDefinition) def;
    // The folder flag defaults to true only when the definition leaves it unset.
    if (gDef.getIsFolderAV() == null) {
      gDef.setIsFolder(true);
    }
    super.executeBeforeCreate(sessionController, def);
  }

  public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    GenericCache gc = null;
    // The key is per object id; for example, id 42 gives noAdminSyncFor_42.
    String adminSyncKey = "noAdminSyncFor_" + ((GlobalObjectClientBean) clientBean).getId();
    try {
			createMetaDbEntry(sessionController, def, clientBean, ((CustomAclObjectClientBean) clientBean).getName(), METADB_BASE, METADB_SYSTEM_OPTION);
			
			// The directory structure is built only when both server settings options are present.
			if (def.getSystemOption("MetaDbServerSettings") != null && def.getSystemOption("MetaDbServerSettingsType") != null) {
				MetaDbUserGroupAclUtil metaDbUserGroupAclUtil = new MetaDbUserGroupAclUtil(sessionController);
				metaDbUserGroupAclUtil.createDirectoryServicesStructure(METADB_BASE, ((CustomAclObjectClientBean) clientBean).getName(), (String) def.getSystemOption("MetaDbServerSettings"), (String) def.getSystemOption("MetaDbServerSettingsType"));
			}

			// The cache name includes the session id, so keys from one session are not seen by
			// another.
			gc = GenericCache.getInstance("AdminSyncGenericCache_" + sessionController.getSessionId(), 10000, 1000000, 8000000);
			gc.put(adminSyncKey, "");
        System.err.println("put (create): " + adminSyncKey);
      // The key is in place before the super hook and the sync run, so an executeAfterUpdate for
      // this ACL in the same session during them skips its sync.
      super.executeAfterCreate(sessionController, def, clientBean);

      AdminSyncServiceCaller assu = new AdminSyncServiceCaller();
      // The boolean argument is false here and true in the delete hook; no name pair is passed on
      // create.
      assu.syncObject(sessionController, (GlobalObjectClientBean) clientBean,
        null, null, null, false, def.getAllSystemOption(), "executeAfterCreate");
    } finally {
      // Removal in finally clears the key even when a step throws; the null check covers a failure
      // before the cache was obtained.
      if (gc != null && gc.contains(adminSyncKey)) {
          System.err.println("remove (create): " + adminSyncKey);
          gc.remove(adminSyncKey);
      }
    }
  }

  public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    CustomAclObjectClientBeanDefinition gDef = (CustomAclObjectClientBeanDefinition) def;
    AttributeValue av = gDef.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);

    if (av != null) {
			// Renames from the current bean name to the new value before the parent update hook
			// runs.
			renameMetaDbEntry(sessionController, METADB_BASE, ((GlobalObjectClientBean) clientBean).getName(), av);
    }
    super.executeBeforeUpdate(sessionController, def, clientBean);
  }

  public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    GenericCache gc = null;
    String adminSyncKey = "noAdminSyncFor_" + ((GlobalObjectClientBean) clientBean).getId();
    try {
			gc = GenericCache.getInstance("AdminSyncGenericCache_" + sessionController.getSessionId(), 10000, 1000000, 8000000);
			gc.put(adminSyncKey, "");
      System.err.println("put (Delete): " + adminSyncKey);
      AdminSyncServiceCaller assu = new AdminSyncServiceCaller();
      // The sync runs before the metadata entry is deleted and before the parent delete hooks.
      assu.syncObject(sessionController, (GlobalObjectClientBean) clientBean, null, null, null, true, def.getAllSystemOption(), "executeBeforeDelete");

      CustomAclObjectClientBean acl = (CustomAclObjectClientBean) clientBean;
			deleteMetaDbEntry(sessionController, METADB_BASE, acl.getName());
			
      super.executeBeforeDelete(sessionController, def, clientBean);
    } finally {
      if (gc != null && gc.contains(adminSyncKey)) {
          System.err.println("remove (Delete): " + adminSyncKey);
          gc.remove(adminSyncKey);
      }
    }
  }

  public void executeAfterUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    GenericCache gc = null;
    String adminSyncKey = "noAdminSyncFor_" + ((GlobalObjectClientBean) clientBean).getId();
    // name ends up as the effective name and oldName stays null unless the update renames the ACL;
    // renaming A to B gives name B and oldName A.
    String name = ((GlobalObjectClientBean) clientBean).getName();
    AttributeValue av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
    String oldName = null;
    if (av != null) {
      oldName = name;
      name = av.getString();
    }
    // The metadata entry is created under the effective name on every update, whether or not a
    // sync follows.
    createMetaDbEntry(sessionController, def, clientBean, name, METADB_BASE, METADB_SYSTEM_OPTION);

		// Looks up the same per-session cache name used by the create and delete hooks.
		gc = GenericCache.getInstance("AdminSyncGenericCache_" + sessionController.getSessionId(), 10000, 10000, 80000);
    // A present key means create or delete for this ACL is in progress in this session, so only
    // the parent hook runs, without a sync.
    if (!gc.contains(adminSyncKey)) {
      try {
        System.err.println("put (Update): " + adminSyncKey);
				// The key is also set during this update's own sync, so a nested update for the
				// same ACL skips syncing.
				gc.put(adminSyncKey, "");
        super.executeAfterUpdate(sessionController, def, clientBean);

        AdminSyncServiceCaller assu = new AdminSyncServiceCaller();
        assu.syncObject(sessionController, (GlobalObjectClientBean) clientBean, null, name, oldName, false, def.getAllSystemOption(), "executeAfterUpdate");
      } finally {
        if (gc != null && gc.contains(adminSyncKey)) {
          System.err.println("remove (Update) : " + adminSyncKey);
          gc.remove(adminSyncKey);
        }
      }
    } else {
      super.executeAfterUpdate(sessionController, def, clientBean);
    }
  }
}
