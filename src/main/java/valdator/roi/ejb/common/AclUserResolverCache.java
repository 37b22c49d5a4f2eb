/*
 * Process-wide cache of computed access levels, keyed by ACL id and then by user or group id, plus
 * a reverse map from group id to the ACLs whose entries named that group. AclUserResolver reads
 * and stores levels here and records the group relations. getInstance lazily creates the single
 * instance and constructs an AclCacheInvalidator on first use.
 */
package valdator.roi.ejb.common;

import java.util.Enumeration;
import java.util.Hashtable;

public class AclUserResolverCache {

	private Hashtable aclCache = new Hashtable();
	private Hashtable aclGroupCache = new Hashtable();
	
	private static AclUserResolverCache resolverCache = null;
	
	public static AclUserResolverCache getInstance() {

		if(resolverCache == null) {
			resolverCache = new AclUserResolverCache();
			new AclCacheInvalidator();
		}
		return resolverCache;
	}
	
	/**
	 * Returns -1 when the pair is absent, which callers treat as a cache miss.
	 */
	public long getResolvedAccessLevel(Long aclId, Long userGroupId)
	{
		long accessLevel = -1;

		if(aclCache.containsKey(aclId)) {
			Hashtable userGroupHash = (Hashtable)aclCache.get(aclId);
			if(userGroupHash != null && userGroupHash.containsKey(userGroupId)) {
				Long levelLong = (Long)userGroupHash.get(userGroupId);
				if(levelLong != null) {
					accessLevel = levelLong.longValue();
				}
			}
		}
		
		return accessLevel;
	}

	public synchronized void storeResolvedAccessLevel(Long aclId, Long userGroupId, long accessLevel)
	{
		Hashtable userGroupHash = null;

		if(aclCache.containsKey(aclId)) {
			userGroupHash = (Hashtable)aclCache.get(aclId);
		}
		else {
			userGroupHash = new Hashtable();
			aclCache.put(aclId, userGroupHash);
		}

		if(userGroupHash.containsKey(userGroupId)) {
			userGroupHash.remove(userGroupId);
		}
		userGroupHash.put(userGroupId, new Long(accessLevel));
	}

	public synchronized void rememberAclGroupRelation(Long aclId, Long groupId)
	{
		Hashtable aclIdList = null;
		if(aclGroupCache.containsKey(groupId)) {
			aclIdList = (Hashtable)aclGroupCache.get(groupId);
		}
		else {
			aclIdList = new Hashtable();
			aclGroupCache.put(groupId, aclIdList);
		}
		
		if(!aclIdList.containsKey(aclId)) {
			aclIdList.put(aclId, "");
		}
	}

	/**
	 * The id is checked both as an ACL id and as a group id, so one call covers either kind of
	 * change: if group 10 is linked to ACLs 3 and 4, removeAcl(10) drops the cached levels of both
	 * ACLs.
	 */
	public synchronized void removeAcl(Long objectId) {
		if(aclCache.containsKey(objectId)) {
			aclCache.remove(objectId);
		}
		if(aclGroupCache.containsKey(objectId)) {
			
			Hashtable ht = (Hashtable)aclGroupCache.get(objectId);
			Enumeration enumer = ht.keys();
			while(enumer.hasMoreElements()) {
				Long id = (Long)enumer.nextElement();
				if(aclCache.containsKey(id)) {
					aclCache.remove(id);
				}
			}
			
			aclGroupCache.remove(objectId);
		}
	}
}
