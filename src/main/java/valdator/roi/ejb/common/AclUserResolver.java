/*
 * Resolves access control lists into per-user access-level bit masks and writes them to the
 * ACLUSERTABLE and ACLUSERREVOKE tables. resolveAcl(acl) can be called directly, or through
 * resolveAffectedAcls for each ACL that names a group or one of its enclosing groups. It folds
 * each entry's permission bundles into one mask and accumulates it per user in aclHash, and it
 * notes in aclRevokeHash the users first met through a denying entry. execute() then rewrites the
 * tables from those two maps and empties them, so resolve calls must come before execute. The
 * overloads that take a directory object instead compute one object's level directly and store it
 * in the shared AclUserResolverCache.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AclUserResolver implements Serializable {
	
	/**
	 * Maps ACL id to a Hashtable of user id to a Long access-level mask; filled by resolveAclUser
	 * and fillUserInHash, and read by execute(), which then replaces it with an empty table.
	 */
	private Hashtable aclHash = new Hashtable();
	/**
	 * Maps ACL id to a Hashtable of revoked user ids; like aclHash it is reset to empty after
	 * each execute().
	 */
	private Hashtable aclRevokeHash = new Hashtable();
	/**
	 * Every public resolve method locks on this object, and it also supplies the database
	 * connections used by execute() and removeAcl().
	 */
	private SessionController sessionController = null;
	
	public AclUserResolver(SessionController sessionController) {
		this.sessionController = sessionController;
	}
	
	/**
	 * Recomputes every user's mask for one ACL into aclHash without touching the database. Entries
	 * are applied in array order, so a later deny clears bits an earlier grant set: grant 0b0110
	 * then deny 0b0100 leaves 0b0010 for that user.
	 */
	public void resolveAcl(AccessControlListObjectClientBean acl) throws Exception {
		
		synchronized(sessionController) {
			// The returned flag decides whether the finally block switches administration mode off
			// again, so the mode is only turned off when this call reported it should be.
			boolean restoreAdminMode = acl.getSessionController().setAdministrationModeEnabled2(true, this);
			try {

		        long l1 = System.currentTimeMillis();
						        
		        // Drops this id's cached per-object levels so the directory-object overloads
		        // recompute them after the change.
		        AclUserResolverCache.getInstance().removeAcl(acl.getId());
		        
		        
		        // Seeds user id 0 with ACCESSLEVEL_ALL, all low 24 bits set; fillUserInHash keeps an
		        // existing entry, so this only applies when user 0 is not yet present.
		        fillUserInHash(acl.getId(), new Long(0), new Long(AccessLevel.ACCESSLEVEL_ALL));

				AccessControlEntryObjectClientBean[] aces = acl.getAccessControlEntries();
				
				if(aces != null && aces.length > 0) {
					
					int len = aces.length;
					for(int i=0; i<len; i++) {
						
						AccessControlEntryObjectClientBean ace = aces[i];
						DirectoryObjectClientBean member = null;
						
						// A grantee that cannot be loaded leaves member null, so that entry is
						// skipped instead of failing the whole ACL.
						try {
							member = ace.getGrantee();
						}
						catch(Exception ex) {
						}
						
						if(member != null) {
							boolean isGranted = ace.getGranted();
							PermissionBundleObjectClientBean[] pb = ace.getPermissionBundleObjects();
							long accessLevel = combineAccessLevels(pb);
					
							// Groups other than the world group are expanded to their user
							// members; the world group and single users are stored under their own
							// id, which is how execute() can find id 999.
							if(member instanceof DirectoryGroupObjectClientBean && !sessionController.isWorldGroup(member)) {
								resolveAclGroup(acl, member, isGranted, accessLevel);
							}
							else {
								resolveAclUser(acl, member, isGranted, accessLevel);
							}
						}
					}
				}
				else {
					// Replaces the table that the user 0 seed above created, so the seed is
					// discarded and execute() deletes this ACL's rows and inserts none.
					aclHash.put(acl.getId(), new Hashtable());
				}
				
				System.err.println("resolveAcl 1 time : "+(System.currentTimeMillis()-l1)+", Acl : "+acl.getName());
			}
			finally {
				if(restoreAdminMode) {
					acl.getSessionController().setAdministrationModeEnabled(false, this);
				}
			}
		}
	}

	/**
	 * Reads the cached level for the pair; on a miss (-1) it loads the ACL by id and delegates to
	 * the ACL overload, which computes and caches the level.
	 */
	public long resolveAcl(DirectoryObjectClientBean directoryObject, Long aclId) throws Exception {
		synchronized(sessionController) {
			boolean restoreAdminMode = directoryObject.getSessionController().setAdministrationModeEnabled2(true, this);
			try {
				long accessLevel = 0;
		        AclUserResolverCache aclCache = AclUserResolverCache.getInstance();
				
				accessLevel = aclCache.getResolvedAccessLevel(aclId, directoryObject.getId());
				if(accessLevel < 0) {
					accessLevel = 0;
					AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean)sessionController.getGlobalObjectById(aclId);
					accessLevel = resolveAcl(directoryObject, acl);
				}
				return accessLevel;
			}
			finally {
				if(restoreAdminMode) {
					directoryObject.getSessionController().setAdministrationModeEnabled(false, this);
				}
			}
		}
	}

	/**
	 * Computes one object's level from scratch. Only entries whose grantee is the object itself or
	 * the world group change the mask; for group grantees each member from getAllMembers is tested
	 * the same way. Example: group G grants 0b0011 and object 5 is a member, so mergeLevels
	 * matches sub-member 5 and ORs 0b0011 in.
	 */
	public long resolveAcl(DirectoryObjectClientBean directoryObject, AccessControlListObjectClientBean acl) throws Exception {
		synchronized(sessionController) {
			boolean restoreAdminMode = directoryObject.getSessionController().setAdministrationModeEnabled2(true, this);
			try {
				
				long accessLevel = 0;
		        AclUserResolverCache aclCache = AclUserResolverCache.getInstance();
				
				accessLevel = aclCache.getResolvedAccessLevel(acl.getId(), directoryObject.getId());
				if(accessLevel < 0) {
					
					accessLevel = 0;
					AccessControlEntryObjectClientBean[] aces = acl.getAccessControlEntries();
					
					if(aces != null && aces.length > 0) {
						
						int len = aces.length;
						for(int i=0; i<len; i++) {
							
							AccessControlEntryObjectClientBean ace = aces[i];
							DirectoryObjectClientBean member = null;
							
							try {
								member = ace.getGrantee();
							}
							catch(Exception ex) {
							}
							
							if(member != null) {
								boolean isGranted = ace.getGranted();
								PermissionBundleObjectClientBean[] pb = ace.getPermissionBundleObjects();
								long tmpAccessLevel = combineAccessLevels(pb);
						
								accessLevel = mergeLevels(isGranted, member, directoryObject, accessLevel, tmpAccessLevel);
				
								if(member instanceof DirectoryGroupObjectClientBean) {
				
									DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean)member;
				
									// Records that this ACL depends on the group, so
									// AclUserResolverCache.removeAcl(groupId) later drops this
									// ACL's cached levels.
									aclCache.rememberAclGroupRelation(acl.getId(), group.getId());
									
									DirectoryObjectClientBean[] subMembers = group.getAllMembers();
		
									if(subMembers != null) {
										int lenMembers = subMembers.length;
										for(int j=0; j<lenMembers; j++) {
		
											accessLevel = mergeLevels(isGranted, subMembers[j], directoryObject, accessLevel, tmpAccessLevel);
										}
									}
								}
							}
						}
					}
					
					// The result is cached even when it is zero, so later calls for the same pair
					// skip the entry scan until the cache entry is removed.
					aclCache.storeResolvedAccessLevel(acl.getId(), directoryObject.getId(), accessLevel);
				}
				
				return accessLevel;
			}
			finally {
				if(restoreAdminMode) {
					directoryObject.getSessionController().setAdministrationModeEnabled(false, this);
				}
			}
		}
	}

	/**
	 * Applies one entry only when member is the object (ids compared by value) or is the world
	 * group: a grant ORs the bits in and a deny clears them, e.g. running 0b0111 with deny 0b0010
	 * gives 0b0101.
	 */
	private long mergeLevels(boolean isGranted, DirectoryObjectClientBean member, DirectoryObjectClientBean directoryObject, long accessLevel, long newAccessLevel) throws Exception {
		if(member.getId().longValue() == directoryObject.getId().longValue() 
		|| sessionController.isWorldGroup(member)) {
			if(isGranted) {
				accessLevel |= newAccessLevel;
			}
			else {
				accessLevel &= ~newAccessLevel;
			}
		}
		return accessLevel;
	}
	
	/**
	 * Re-resolves into aclHash every ACL whose entries name the group or any group containing it;
	 * execute() is still needed to persist the result.
	 */
	public void resolveAffectedAcls(DirectoryGroupObjectClientBean group) throws Exception {
		synchronized(sessionController) {
			boolean restoreAdminMode = group.getSessionController().setAdministrationModeEnabled2(true, this);
			try {
				AccessControlListObjectClientBean[] aclArr = getAffectedAcls(group);
				if(aclArr != null) {
					int len = aclArr.length;
					for(int i=0; i<len; i++) {
						resolveAcl(aclArr[i]);
					}
				}
			}
			finally {
				if(restoreAdminMode) {
					group.getSessionController().setAdministrationModeEnabled(false, this);
				}
			}
		}
	}
	
	/**
	 * Inserts only when the user is absent, so an already accumulated mask is never overwritten.
	 */
	private void fillUserInHash(Long aclId, Long userId, Long accessLevel) {
		Hashtable userHash = getUserHash(aclId);
		if(!userHash.containsKey(userId)) {
			userHash.put(userId, accessLevel);
		}
	}
	
	/**
	 * Returns the ACL's revoke table, creating and registering it on first use; keys and values
	 * are both the user id.
	 */
	public Hashtable getUserRevokeHash(Long aclId) {
		Hashtable userRevokeHash = null;
		if(aclRevokeHash.containsKey(aclId)) {
			userRevokeHash = (Hashtable)aclRevokeHash.get(aclId);
		}
		else {
			userRevokeHash = new Hashtable();
			aclRevokeHash.put(aclId, userRevokeHash);
		}
		return userRevokeHash;
	}
	
	/**
	 * Same get-or-create pattern as getUserRevokeHash, so callers can write into the returned
	 * table directly.
	 */
	public Hashtable getUserHash(Long aclId) {
		Hashtable userHash = null;
		if(aclHash.containsKey(aclId)) {
			userHash = (Hashtable)aclHash.get(aclId);
		}
		else {
			userHash = new Hashtable();
			aclHash.put(aclId, userHash);
		}
		return userHash;
	}

	/**
	 * Depth-first walk from the group to the groups it belongs to, following leftward group-member
	 * relations whose left object is the containing group. Each visited group is appended, and a
	 * group reached by two paths is appended twice, which getAffectedAcls absorbs by deduplicating
	 * ACL ids. A null left object is passed to ExceptionUtils.handleException as a no-access
	 * error.
	 */
	public void fillAffectedGroupsFromGroup(DirectoryGroupObjectClientBean group, Vector vAllGroup) throws Exception  {
		
		vAllGroup.addElement(group);
		
		RelationObjectClientBean[] relArr = group.getLeftwardRelations(GroupMemberRelationObjectClientBean.CLASS_NAME);
	
		if(relArr != null) {
			int len = relArr.length;
			for(int i=0; i<len; i++) {
				

				DirectoryGroupObjectClientBean dgcb = (DirectoryGroupObjectClientBean)relArr[i].getLeftObject();
				if(dgcb != null) {
					fillAffectedGroupsFromGroup(dgcb, vAllGroup);
				}
				else {
				    ExceptionUtils.handleException("No access to all groups you needed", "valdator.roi.remote.exception.NoAccessToAllGroups", ExceptionUtils.NOACCESSTOALLGROUPS_CODE);
				}
			}
		}
		
	}

	/**
	 * Finds the entries whose grantee is any collected group, maps each to its ACL and keeps the
	 * first occurrence per ACL id via selectedAcls; returns null rather than an empty array when
	 * none match.
	 */
	private AccessControlListObjectClientBean[] getAffectedAcls(DirectoryGroupObjectClientBean group) throws Exception {
		
		
		long t1 = System.currentTimeMillis();
		
		AccessControlListObjectClientBean[] aclRet = null;
		
		Vector vAllGroup = new Vector();
		fillAffectedGroupsFromGroup(group, vAllGroup);
		
		System.err.println("getAffectedAcls fillAffectedGroupsFromGroup Time :"+(System.currentTimeMillis()-t1));
		
		int len = vAllGroup.size();
		ClassObjectClientBean co = sessionController.getClassObject(AccessControlEntryObjectClientBean.CLASS_NAME);

		Vector vAllAcl = new Vector();
		Hashtable selectedAcls = new Hashtable();
				
		for(int i=0; i<len; i++) {
			SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController, AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, vAllGroup.elementAt(i), false, co);
			if(socb != null) {
				int len1 = socb.length;
				for(int j=0; j<len1; j++) {
					AccessControlEntryObjectClientBean entry = (AccessControlEntryObjectClientBean)socb[j];
					AccessControlListObjectClientBean acl = entry.getAcl();
					if(acl != null) {
						if(!selectedAcls.containsKey(acl.getId())) {
							vAllAcl.addElement(acl);
							selectedAcls.put(acl.getId(), "");
						}
					}
					else {
					    ExceptionUtils.handleException("No access to all ACLs you needed", "valdator.roi.remote.exception.NoAccessToAllAcl", ExceptionUtils.NOACCESSTOALLACL_CODE);
					}
				}
			}
		}
		len = vAllAcl.size();
		if(len > 0) {
			aclRet = new AccessControlListObjectClientBean[len];
			for(int i=0; i<len; i++) {
				aclRet[i] = (AccessControlListObjectClientBean)vAllAcl.elementAt(i);
			}
		}
		
		System.err.println("getAffectedAcls Time : " + (System.currentTimeMillis()-t1 ));
		
		
		return aclRet;
	}
	
	private void resolveAclGroup(AccessControlListObjectClientBean acl, DirectoryObjectClientBean member, boolean isGranted, long accessLevel) throws Exception {

		long t1 = System.currentTimeMillis();
		
		DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean)member;
		
		// Each user member receives the same treatment as a user named directly in an entry.
		DirectoryObjectClientBean[] allMembers = group.getAllUserMembers();
		if(allMembers != null) {
			int len = allMembers.length;
			for(int i=0; i<len; i++) {
				resolveAclUser(acl, allMembers[i], isGranted, accessLevel);
			}
		}
		System.err.println("resolveAclGroup time : "+(System.currentTimeMillis()-t1));
	}

	/**
	 * An existing mask is ORed with a grant or has bits cleared by a deny. A user without a mask
	 * gets the granted level as a new mask and is removed from the revoke table, while a deny for
	 * such a user only records the user as revoked. Example: deny 0b0100 first sets only the
	 * revoke entry; a later grant 0b0001 creates mask 0b0001 and clears that entry.
	 */
	private void resolveAclUser(AccessControlListObjectClientBean acl, DirectoryObjectClientBean member, boolean isGranted, long accessLevel) throws Exception {

		Long lAl;
		Long aclId = acl.getId();

		Hashtable userHash = getUserHash(aclId);
		Hashtable userRevokeHash = getUserRevokeHash(aclId);
		Long userId = member.getId();
		
		if(userHash.containsKey(userId)) {
			lAl = (Long)userHash.get(userId);
			userHash.remove(userId);
			long al = lAl.longValue();
			if(isGranted) {
				al |= accessLevel;
			}
			else {
				al &= ~accessLevel;
			}
			lAl = new Long(al);
			userHash.put(userId, lAl);
		}
		else {
			if(isGranted) {
				lAl = new Long(accessLevel);
				userHash.put(userId, lAl);
				if(userRevokeHash.containsKey(userId)) {
					userRevokeHash.remove(userId);
				}
			}
			else {
				userRevokeHash.put(userId, userId);
			}
		}
		
	}
	
	/**
	 * Persists aclHash: it batch-deletes both tables' rows for every ACL present, then inserts,
	 * per ACL, the users whose mask has the ACCESSLEVEL_DISCOVER bit. Users without that bit are
	 * added to the revoke table. Both maps are replaced with empty tables at the end.
	 */
	public void execute() throws Exception {
		
		Connection conn = null;
		ConnectionUtils connectionUtils = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		
		long t1 = System.currentTimeMillis();
		
		try {
			
			connectionUtils = new ConnectionUtils(sessionController);
			conn = connectionUtils.getConnection();

			Long aclId;
			Long userId;
			Long lAl;
			
			Enumeration enumAcl = aclHash.keys();
			
			pstmt = conn.prepareStatement("delete from ACLUSERTABLE where ACLID = ?");
			pstmt1 = conn.prepareStatement("delete from ACLUSERREVOKE where ACLID = ?");
			
			while(enumAcl.hasMoreElements()) {
				aclId = (Long)enumAcl.nextElement();
				pstmt.setLong(1, aclId.longValue());
				pstmt1.setLong(1, aclId.longValue());
				pstmt.addBatch();
				pstmt1.addBatch();
			}
			
			// All deletes run before any insert, so rows from an earlier resolution of the same
			// ACL cannot survive next to the new ones.
			pstmt.executeBatch();
			pstmt.close();
			pstmt = null;
			pstmt1.executeBatch();
			pstmt1.close();
			pstmt1 = null;
			
			enumAcl = aclHash.keys();
			
			while(enumAcl.hasMoreElements()) {
				
				aclId = (Long)enumAcl.nextElement();
				
				// Prepared once per ACL with ACLID bound once; only USERID changes between batch
				// rows.
				pstmt = conn.prepareStatement("insert into ACLUSERTABLE (ACLID, USERID) values (?, ?)");
				pstmt.setLong(1, aclId.longValue());
				
				Hashtable userHash = (Hashtable)aclHash.get(aclId);
				Enumeration enumUser = userHash.keys();
				
				Hashtable userRevokeHash = getUserRevokeHash(aclId);
				
				Vector usersToAdd = new Vector();
				
				boolean isWorldGroup = false;
				while(enumUser.hasMoreElements()) {
					userId = (Long)enumUser.nextElement();
					lAl = (Long)userHash.get(userId);
					long al = lAl.longValue();
					if((al&AccessLevel.ACCESSLEVEL_DISCOVER) != 0) {
						// 999 is the id of the world group
						if(userId.longValue() == 999L) {
							isWorldGroup = true;
						}
						else {
							usersToAdd.addElement(userId);
						}
					}
					else {
						if(!userRevokeHash.containsKey(userId)) {
							userRevokeHash.put(userId, userId);
						}
					}
				}
			
				Vector userRevokeHashVector = new Vector();
				
				// When 999 qualifies, the insert list becomes only 999 and 0, and only then are
				// revoked users written. Example: masks {999: DISCOVER, 7: DISCOVER, 8: 0} insert
				// rows 999 and 0, and user 8, added to the revoke table above, goes to
				// ACLUSERREVOKE.
				if(isWorldGroup) {
					
					
					usersToAdd.clear();
					userRevokeHashVector.clear();
					usersToAdd.addElement(new Long(999L));
					
					usersToAdd.addElement(new Long(0));
				}
				
				
				
				int size = usersToAdd.size();
				for(int j=0; j<size; j++) {
					userId = (Long)usersToAdd.elementAt(j);
					pstmt.setLong(2, userId.longValue());
					pstmt.addBatch();
				}
				
				pstmt.executeBatch();
				pstmt.close();
				pstmt = null;
				
				if(isWorldGroup) {
					
					Enumeration enumUserRevoked = userRevokeHash.keys();
					
					pstmt1 = conn.prepareStatement("insert into ACLUSERREVOKE (ACLID, USERID) values (?, ?)");
					pstmt1.setLong(1, aclId.longValue());
					
					while(enumUserRevoked.hasMoreElements()) {
						userId = (Long)enumUserRevoked.nextElement();
						pstmt1.setLong(2, userId.longValue());
						pstmt1.addBatch();
					}
					
					pstmt1.executeBatch();
					pstmt1.close();
					pstmt1 = null;
				}
			}
			
		}
		catch(Exception ex) {
		    // Database errors are passed to ExceptionUtils.handleException, and the finally block
		    // closes the statements and the connection in either case.
		    ExceptionUtils.handleException(ex);
		}
		finally {
			try { if(pstmt != null) { pstmt.close(); } pstmt = null; } catch(Exception ex) { }
			try { if(pstmt1 != null) { pstmt1.close(); } pstmt1 = null; } catch(Exception ex) { }
			try { connectionUtils.closeConnection(); } catch(Exception ex) { }
		}

		System.err.println("execute Time : "+(System.currentTimeMillis()-t1));

		aclHash = new Hashtable();
		aclRevokeHash = new Hashtable();
	}
	
	/**
	 * ORs the levels of all bundles together; an empty array gives 0.
	 */
	private long combineAccessLevels(PermissionBundleObjectClientBean[] pbArr) throws Exception {
		
		long accessLevel = 0;
		
		int len = pbArr.length; 
		for(int i=0; i<len; i++) {
			long al = pbArr[i].getAccessLevel();
			accessLevel |= al;
		}

		return accessLevel;
	}

	/**
	 * Deletes this ACL's rows from both tables immediately, independent of the aclHash batch;
	 * neither aclHash nor the cache is touched.
	 */
	public void removeAcl(AccessControlListObjectClientBean acl) throws Exception {
		
		Connection conn = null;
		ConnectionUtils connectionUtils = null;
		
		PreparedStatement pstmt = null;
		
		try {
			
			connectionUtils = new ConnectionUtils(sessionController);
			conn = connectionUtils.getConnection();

			long aclId = acl.getId();
			Enumeration enumAcl = aclHash.keys();

			pstmt = conn.prepareStatement("delete from ACLUSERTABLE where ACLID = ?");
			pstmt.setLong(1, aclId);
			pstmt.execute();
			pstmt.close();
			
			pstmt = conn.prepareStatement("delete from ACLUSERREVOKE where ACLID = ?");
			pstmt.setLong(1, aclId);
			pstmt.execute();
		}
		catch(Exception ex) {
		    ExceptionUtils.handleException(ex);			
		}
		finally {
			try { if(pstmt != null) { pstmt.close(); } pstmt = null; } catch(Exception ex) { }
			try { connectionUtils.closeConnection(); } catch(Exception ex) { }
		}
	}
	
	/**
	 * Removes each entry naming the object as grantee from its ACL, but re-resolves and persists
	 * nothing itself.
	 */
	public void removeAllEntrysFromDirectoryObject(DirectoryObjectClientBean docb) throws Exception {
		
		SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController, AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, docb, false, sessionController.getClassObject(AccessControlEntryObjectClientBean.CLASS_NAME));
		if(socb != null) {
			int len = socb.length;
			for(int i=0; i<len; i++) {
				AccessControlEntryObjectClientBean entry = (AccessControlEntryObjectClientBean)socb[i];
				AccessControlListObjectClientBean acl = entry.getAcl();
				if(acl != null) {
					acl.removeAccessControlEntryObject(entry);
				}
				else {
				    ExceptionUtils.handleException("No access to all ACLs you needed", "valdator.roi.remote.exception.NoAccessToAllAcl", ExceptionUtils.NOACCESSTOALLACL_CODE);
				}
			}
		}
	}
}
