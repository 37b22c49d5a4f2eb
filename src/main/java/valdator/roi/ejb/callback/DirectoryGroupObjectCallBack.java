/*
 * Lifecycle callback for directory groups. Before creation it makes the group a folder by default,
 * copies the name into the owner unique name, and creates a dedicated ACL. It also sets a flag
 * option that executeAfterCreate consumes to grant the group the AG_PB_ALL bundle on that ACL.
 * Members listed in the "groupAddMembers" and "groupRemoveMembers" system options are applied
 * after create and before update, and a change triggers ACL resolution. Create, update and delete
 * each keep a MetaDB entry under METADB_BASE and call admin sync, guarded by a per-session cache
 * key "noAdminSyncFor_<id>" that executeAfterUpdate checks so it skips its own sync while that key
 * is held.
 */
package valdator.roi.ejb.callback;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AclUserResolver;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.adminsync.AdminSyncServiceCaller;
import valdator.roi.metadb.common.MetaDbUserGroupAclUtil;

import java.util.Vector;

/**
 * Each lifecycle hook does its group-specific work and then delegates to the parent callback, so
 * the parent's behaviour still runs for groups.
 */
public class DirectoryGroupObjectCallBack extends CustomDirectoryObjectCallBack {

  /**
   * Base passed to every MetaDB create, rename and delete call and to the directory services
   * structure, so all group entries share one base.
   */
  public static final String METADB_BASE = "MAIN_GROUP_MANAGEMENT";

  /**
   * Name of the system option handed to createMetaDbEntry on create and after update.
   */
  private String METADB_SYSTEM_OPTION = "GroupMetaDbGroupPath";

  /**
   * Vor dem Anlegen einer Gruppe wird diese standardmäßig als Ordner markiert, der OwnerUniqueName gesetzt und eine
   * eigene ACL für die Gruppe angelegt.
   */
  @Override
  public void executeBeforeCreate(final SessionController sessionController, final SuperObjectClientBeanDefinition def)
    throws Exception {
    // The cast requires a group definition; any other definition type fails here with a
    // ClassCastException before anything is created.
    final DirectoryGroupObjectClientBeanDefinition gDef = (DirectoryGroupObjectClientBeanDefinition) def;
    // Ohne Angabe ist die Gruppe ein Ordner
    if (gDef.getIsFolderAV() == null) {
      gDef.setIsFolder(true);
    }
    // der OwnerUniqueName entspricht dem Namen
    gDef.setOwnerUniqueName(gDef.getName());
    // The ACL is created and attached to the definition before the parent creates the object, so
    // the group is stored with its own ACL and the flag is already set for executeAfterCreate.
    createDirectoryGroupAcl(sessionController, (DirectoryObjectClientBeanDefinition) def);
    super.executeBeforeCreate(sessionController, def);
  }

  /**
   * Bevor eine Gruppe gelöscht wird, löschen wir den damit verbundenen MetaDB Eintrag und tragen die Mitglieder aus.
   *
   * @see valdator.roi.ejb.callback.CustomGlobalObjectCallBack#executeBeforeDelete(valdator.roi.ejb.common.SessionController,
   *      valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition,
   *      valdator.roi.ejb.client.beans.SuperObjectClientBean)
   */
  @Override
  public void executeBeforeDelete(final SessionController sessionController, final SuperObjectClientBeanDefinition def,
                                  final SuperObjectClientBean clientBean)
    throws Exception {
    AdminSyncServiceCaller assu = null;
    GenericCache gc = null;

    // All three sync-related hooks build the key in this same form from the object id, so they
    // share one flag per object.
    final String adminSyncKey = new StringBuffer(200).append("noAdminSyncFor_")
                                                     .append(((GlobalObjectClientBean) clientBean).getId())
                                                     .toString();

    try {
      
      // The cache is named per session, so the flag is seen only by callbacks running in the same
      // session.
      gc = GenericCache.getInstance(new StringBuffer(100).append("AdminSyncGenericCache_")
                                                                .append(sessionController.getSessionId())
                                                                .toString(), 10000, 1000000, 8000000);
      // The key is set before syncing and removing members, so any update callback for this object
      // reached during the delete sees it and skips its own admin sync.
      gc.put(adminSyncKey, "");
      System.err.println(new StringBuffer(100).append("put (Delete): ")
                                              .append(adminSyncKey)
                                              .toString());
      
      assu = new AdminSyncServiceCaller();
      // The delete variant passes true in this position, where create and update pass false.
      assu.syncObject(sessionController, (GlobalObjectClientBean) clientBean, null, null, null, true,
                      def.getAllSystemOption(), "executeBeforeDelete");

      final DirectoryGroupObjectClientBean group = ( (DirectoryGroupObjectClientBean) clientBean);
      // Mitglieder austragen
      final AclUserResolver aur = new AclUserResolver(sessionController);
      // ACL entries that refer to the group are removed first, then its direct members, then the
      // MetaDB entry, and only after that does the parent delete run.
      aur.removeAllEntrysFromDirectoryObject(group);

      // Remove members
      group.removeMembers(group.getDirectMembers());

      // MetaDB-Eintrag löschen
      deleteMetaDbEntry(sessionController, METADB_BASE, group.getName());

      super.executeBeforeDelete(sessionController, def, clientBean);
    } finally {
      // Runs even when a step throws, so the key never outlives this call; the null check covers a
      // failure inside getInstance.
      if (gc != null && gc.contains(adminSyncKey)) {
        System.err.println(new StringBuffer(100).append("remove (Delete): ")
                                                .append(adminSyncKey)
                                                .toString());
        gc.remove(adminSyncKey);
      }
    }
  }

  /**
   * Beim Update müssen die Mitglieder der Gruppe ggf. neu gesetzt werden.
   *
   * @see valdator.roi.ejb.callback.CustomGlobalObjectCallBack#executeBeforeUpdate(valdator.roi.ejb.common.SessionController,
   *      valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition,
   *      valdator.roi.ejb.client.beans.SuperObjectClientBean)
   */
  @Override
  public void executeBeforeUpdate(final SessionController sessionController, final SuperObjectClientBeanDefinition def,
                                  final SuperObjectClientBean clientBean)
    throws Exception {

    // Wenn der Name geändert wird, muss auch der MetaDB-Name/Pfad geändert werden
    AttributeValue av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
    // A name attribute is present only when this update renames the group, which keeps the owner
    // unique name equal to the name.
    if (av != null) {
      // der OwnerUniqueName entspricht dem Namen
      def.setAttribute(DirectoryGroupObjectClientBean.OWNERUNIQUENAME_ATTRIBUTE,
                       AttributeValue.newAttributeValueObject(av.getString()));

      // The old name comes from the stored bean, which still holds the pre-update name, and the
      // new name comes from the attribute value.
      renameMetaDbEntry(sessionController, METADB_BASE, ((GlobalObjectClientBean) clientBean).getName(), av);
    }
    // MITGLIEDER NEU SETZEN
    addOrRemoveMembers(sessionController, (DirectoryGroupObjectClientBeanDefinition) def,
                       (DirectoryGroupObjectClientBean) clientBean);

    // Dem Vorgänger weiterleiten
    super.executeBeforeUpdate(sessionController, def, clientBean);
  }

  /**
   * Nach dem Anlegen der Gruppe wird der MetaDB-Eintrag erstellt, die Mitglieder gesetzt, die Gruppe in ihre eigene
   * ACL eingetragen und die Admin-Synchronisation ausgeführt.
   */
  @Override
  public void executeAfterCreate(final SessionController sessionController, final SuperObjectClientBeanDefinition def,
                                 final SuperObjectClientBean clientBean)
    throws Exception {
    AdminSyncServiceCaller assu = null;

    GenericCache gc = null;

    final String adminSyncKey = new StringBuffer(200).append("noAdminSyncFor_")
                                                     .append(((GlobalObjectClientBean) clientBean).getId())
                                                     .toString();

    try {
      final DirectoryGroupObjectClientBean ducb = (DirectoryGroupObjectClientBean) clientBean;
      // The MetaDB entry is created from the stored name before members are set.
      createMetaDbEntry(sessionController, def, clientBean, ducb.getName(), METADB_BASE, METADB_SYSTEM_OPTION);

      // Struktur für DirectoryServices-Ordner anlegen
      if (def.getSystemOption("MetaDbServerSettings") != null
          && def.getSystemOption("MetaDbServerSettingsType") != null) {
        // The directory services structure is built only when both MetaDbServerSettings options
        // are present; if either is missing, the step is skipped.
        final MetaDbUserGroupAclUtil metaDbUserGroupAclUtil = new MetaDbUserGroupAclUtil(sessionController);
        metaDbUserGroupAclUtil.createDirectoryServicesStructure(METADB_BASE, ducb.getName(),
                                                                (String) def.getSystemOption("MetaDbServerSettings"),
                                                                (String) def.getSystemOption("MetaDbServerSettingsType"));
      }
      // Mitglieder setzen und die Gruppe in ihre eigene ACL eintragen
      addOrRemoveMembers(sessionController, (DirectoryGroupObjectClientBeanDefinition) def,
                         (DirectoryGroupObjectClientBean) clientBean);
      // Membership is set first; the ACL grant then acts only if createDirectoryGroupAcl left its
      // flag on this definition.
      setGroupToAcl(sessionController, (DirectoryObjectClientBeanDefinition) def,
                    (DirectoryGroupObjectClientBean) clientBean);

      // The key is set just before the parent callback and the sync, so update callbacks they
      // cause for this object take the branch without sync.
      gc = GenericCache.getInstance(new StringBuffer(100).append("AdminSyncGenericCache_")
                                                                .append(sessionController.getSessionId())
                                                                .toString(), 10000, 1000000, 8000000);
      gc.put(adminSyncKey, "");
      System.err.println(new StringBuffer(100).append("put (create): ")
                                              .append(adminSyncKey)
                                              .toString());
      // Dem Vorgänger weiterleiten
      super.executeAfterCreate(sessionController, def, clientBean);
      assu = new AdminSyncServiceCaller();
      // Sync runs last, after the parent callback has finished.
      assu.syncObject(sessionController, (GlobalObjectClientBean) clientBean, null, null, null, false,
                      def.getAllSystemOption(), "executeAfterCreate");
    } finally {
      // Removes the key even when the parent callback or the sync throws.
      if (gc != null && gc.contains(adminSyncKey)) {
        System.err.println(new StringBuffer(100).append("remove (create): ")
                                                .append(adminSyncKey)
                                                .toString());
        gc.remove(adminSyncKey);
      }
    }
  }

  /**
   * Refreshes the MetaDB entry on every update, and runs the parent callback plus admin sync only
   * when no other hook of this session holds the object's key.
   */
  public void executeAfterUpdate(final SessionController sessionController, final SuperObjectClientBeanDefinition def,
                                 final SuperObjectClientBean clientBean)
    throws Exception {

    String oldName = null;
    AdminSyncServiceCaller assu = null;
    GenericCache gc = null;

    final String adminSyncKey = new StringBuffer(200).append("noAdminSyncFor_")
                                                     .append(((GlobalObjectClientBean) clientBean).getId())
                                                     .toString();

    // Example: renaming "A" to "B" gives name "B" and oldName "A"; without a rename, oldName stays
    // null and name is the stored name.
    String name = ((GlobalObjectClientBean) clientBean).getName();
    final AttributeValue av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
    if (av != null) {
      oldName = name;
      name = av.getString();
    }

    // Runs before the key check, so it happens even when the sync is skipped.
    createMetaDbEntry(sessionController, def, clientBean, name, METADB_BASE, METADB_SYSTEM_OPTION);
    gc = GenericCache.getInstance(new StringBuffer(100).append("AdminSyncGenericCache_")
                                                       .append(sessionController.getSessionId())
                                                       .toString(), 10000, 10000, 80000);
    // A present key means a create, delete or outer update for this object is in progress in this
    // session; then only the parent callback runs.
    if (!gc.contains(adminSyncKey)) {
      try {
        System.err.println(new StringBuffer(100).append("put (Update): ")
                                                .append(adminSyncKey)
                                                .toString());
        // Set before the parent callback so nested update callbacks for the same object fall into
        // the else branch.
        gc.put(adminSyncKey, "");
        // Dem Vorgänger weiterleiten
        super.executeAfterUpdate(sessionController, def, clientBean);
        assu = new AdminSyncServiceCaller();
        // Passes both the new and the old name so the sync can follow a rename.
        assu.syncObject(sessionController, (GlobalObjectClientBean) clientBean, null, name, oldName, false,
                        def.getAllSystemOption(), "executeAfterUpdate");
      } finally {

        // Removes the key even if the parent callback or the sync throws.
        if (gc != null && gc.contains(adminSyncKey)) {
          System.err.println(new StringBuffer(100).append("remove (Update) : ")
                                                  .append(adminSyncKey)
                                                  .toString());
          gc.remove(adminSyncKey);
        }
      }

    } else {
      // Dem Vorgänger weiterleiten
      super.executeAfterUpdate(sessionController, def, clientBean);
    }
  }

  // ////////////////////////////////
  // //////// Private methods ///////
  // ////////////////////////////////

  /**
   * Methode fügt aus den übergebenen Defs Mitglieder hinzu und entfernt auch Mitglieder
   *
   * @throws Exception
   */
  private void addOrRemoveMembers(final SessionController sessionController, final DirectoryObjectClientBeanDefinition def,
                                  final DirectoryGroupObjectClientBean group)
    throws Exception {
    // Flag welches gesetzt wird, wenn Mitglieder aus der Gruppe entfernt oder hinzugefügt wurden,
    // in diesem Falle sollten die Acls aktualisiert werden
    boolean resolveAcls = false;

    // Both helpers always run, removal first. Example: an object in both lists is removed, is then
    // no longer a direct member, and so is added again.
    if (removeMembers(sessionController, def, group)) {
      resolveAcls = true;
    }
    if (addMember(sessionController, def, group)) {
      resolveAcls = true;
    }

    if (resolveAcls) {
      // ACLs are resolved once, and only when at least one helper reported a change.
      sessionController.resolveAffectedAcls(group);
    }
  }

  /**
   * Hilfsmethode, welche die in der System-Option "groupRemoveMembers" übergebenen Mitglieder entfernt
   *
   * @return ob es zu Änderungen gekommen ist
   */
  private boolean removeMembers(final SessionController sessionController, final DirectoryObjectClientBeanDefinition def,
                                final DirectoryGroupObjectClientBean group)
    throws Exception {
    boolean b = false;
    if (def.getSystemOption("groupRemoveMembers") != null) {
      // The option must hold a DirectoryObjectClientBean array; any other type fails with a
      // ClassCastException.
      final DirectoryObjectClientBean[] dObjects = (DirectoryObjectClientBean[]) def.getSystemOption("groupRemoveMembers");
      if (dObjects != null) {
        for (int i = 0, len = dObjects.length; i < len; i++) {
          // Null entries and objects that are not members change nothing.
          onlyRemoveMember(sessionController, group, dObjects[i]);
        }

        // das setzen des PerformUpdateCallbacks sorgt dafür, dass die
        // Update-Callbacks ausgeführt werden
        def.setSystemOption("PerformUpdateCallbacks", "");
        // Reports a change whenever the array is non-null, even if it is empty or nothing was
        // actually removed.
        b = true;
      }
    }
    return b;
  }

  /**
   * Löscht ein DirectoryObject aus der Mitglieder-Liste
   */
  private void onlyRemoveMember(final SessionController sessionController, final DirectoryGroupObjectClientBean group,
                                final DirectoryObjectClientBean dObject)
    throws Exception {
    // Looks up the membership relation with the group on the left side and the object on the
    // right, and removes only the first match.
    if (dObject != null) {
      RelationObjectClientBean[] relArr;
      // Mitgliedsbeziehung zwischen Gruppe und Objekt suchen
      relArr = group.getRelations(GroupMemberRelationObjectClientBean.CLASS_NAME,
                                  RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
                                  RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, dObject);

      if (relArr != null && relArr.length > 0) {
        // Das GroupMember wird aus der Gruppe entfernt:
        group.removeRelationship(relArr[0]);
      }
    }
  }

  /**
   * Hilfsmethode, welche die in der System-Option "groupAddMembers" übergebenen Objekte als Mitglieder hinzufügt
   *
   * @return ob es zu Änderungen gekommen ist
   */
  private boolean addMember(final SessionController sessionController, final DirectoryObjectClientBeanDefinition def,
                            final DirectoryGroupObjectClientBean group)
    throws Exception {
    boolean b = false;
    // Neue Mitglieder auslesen und verarbeiten
    if (def.getSystemOption("groupAddMembers") != null) {
      final DirectoryObjectClientBean[] dObjects = (DirectoryObjectClientBean[]) def.getSystemOption("groupAddMembers");
      // One relation definition is shared by all relationships added in this call.
      final GroupMemberRelationObjectClientBeanDefinition rel = new GroupMemberRelationObjectClientBeanDefinition(
                                                                                                                  sessionController);

      final Vector v = new Vector();
      DirectoryObjectClientBean[] dObjectsNoGroupMembers = null;
      if (dObjects != null) {
        // Nur Objekte übernehmen, die noch keine direkten Mitglieder sind
        for (int i = 0, len = dObjects.length; i < len; i++) {
          // Existing direct members are filtered out. Example: adding [X, Y] when X is already a
          // member links only Y.
          if (!group.isDirectMember(dObjects[i])) {
            v.addElement(dObjects[i]);
          }
        }
        final int len = v.size();
        if (len > 0) {
          dObjectsNoGroupMembers = new DirectoryObjectClientBean[len];
          for (int i = 0; i < len; i++) {
            dObjectsNoGroupMembers[i] = (DirectoryObjectClientBean) v.elementAt(i);
          }
        }
      }
      // If every candidate is already a member, no relationship is added and the method reports no
      // change.
      if (dObjectsNoGroupMembers != null && dObjectsNoGroupMembers.length > 0) {
        // Mitgliedsbeziehungen anlegen
        group.addRelationship(dObjectsNoGroupMembers, rel);

        // das setzen des PerformUpdateCallbacks sorgt dafür, dass die
        // Update-Callbacks ausgeführt werden
        def.setSystemOption("PerformUpdateCallbacks", "");
        b = true;
      }
    }
    return b;
  }

  /**
   * Hilfsmethode, welche der Gruppe alle Rechte (AG_PB_ALL) auf ihre eigene ACL gibt
   */
  private void setGroupToAcl(final SessionController sessionController, final DirectoryObjectClientBeanDefinition def,
                             final DirectoryGroupObjectClientBean group)
    throws Exception {

    // The flag is set only by createDirectoryGroupAcl, so the grant happens only for groups whose
    // ACL was created there.
    if (def.getSystemOption("groupInternalSetGroupToGroupAcl") != null) {
      final AccessControlListObjectClientBean acl = group.getAcl();
      // The grant happens only when the ACL has the plain ACL class name (compared
      // case-insensitively); otherwise the flag is left in place.
      if (acl.getClassName().equalsIgnoreCase(AccessControlListObjectClientBean.CLASS_NAME)) {
        final AccessControlEntryObjectClientBeanDefinition ace = new AccessControlEntryObjectClientBeanDefinition(
                                                                                                                  sessionController);
        ace.setGranted(true);
        ace.setGrantee(group);
        final PermissionBundleObjectClientBean pb = sessionController.getPermissionBundleByName("AG_PB_ALL");
        ace.addPermissionBundle(pb);
        // The flag is cleared after the grant so a later call with the same definition does not
        // grant again.
        acl.grantOrRevokeAccess(ace);
        // Die Aktion ist durchgeführt, daher wird das Flag wieder entfernt
        def.setSystemOption("groupInternalSetGroupToGroupAcl", null);
      }
    }
  }

  /**
   * Hilfsmethode welche eine ACL für ein DirectoryGroup Object anlegt
   */
  private void createDirectoryGroupAcl(final SessionController sessionController, final DirectoryObjectClientBeanDefinition def)
    throws Exception {
    AccessControlListObjectClientBean acl = null;

    final AccessControlListObjectClientBeanDefinition aclDef = new AccessControlListObjectClientBeanDefinition(
                                                                                                               sessionController);

    // The name is derived from the definition id, e.g. id 42 gives "ACL_GROUP_42".
    aclDef.setName("ACL_GROUP_" + def.getId());
    // The ACL is stored as its own global object before the group exists, so that it can be
    // attached to the definition.
    acl = (AccessControlListObjectClientBean) sessionController.createGlobalObject(aclDef);
    def.setAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE,
                     AttributeValue.newAttributeValueObject(acl));

    // Flag für setGroupToAcl in executeAfterCreate setzen
    def.setSystemOption("groupInternalSetGroupToGroupAcl", "");
  }
}
