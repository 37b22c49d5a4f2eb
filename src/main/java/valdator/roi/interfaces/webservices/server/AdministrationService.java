/*
 * Exposes group membership, access-control-list and user administration as web-service operations
 * that report every outcome through a response bean rather than by throwing. Each operation reads
 * the SessionController stored under "SessionController" in the inherited wsSessionBean. Request
 * lookup beans are resolved to objects with the inherited lookupObject, and each failure becomes
 * an error key plus a log message on the response. Operations that change data wrap their work in
 * a RoiTransactionHandler. They call end() only on the success path and then null the handler, so
 * the finally block aborts only when the method left through an early not-found return or an
 * exception. Read operations run without a handler and build their item arrays with the inherited
 * fillItemBean and getItemBeans.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.AssociatedGroupOfDirectoryObject;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.webservices.client.beans.administration.AccessControlEntryBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.DeleteUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetFreeDBSizeResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetGroupMembersRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.ModifyUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.roi.sessionfacade.beans.AccessControlListObjectSessionFacade;
import valdator.roi.sessionfacade.beans.DirectoryGroupObjectSessionFacade;
import valdator.roi.sessionfacade.beans.DirectoryUserObjectSessionFacade;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds no state of its own. Every method works from the session bean handed to the constructor.
 */
public class AdministrationService extends BaseItemService {

	/**
	 * The session bean goes to BaseItemService, and the methods read it back as wsSessionBean to
	 * fetch the SessionController on every call.
	 */
	public AdministrationService(WebServiceSessionBean wsSessionBean) {
		super(wsSessionBean);
	}
	
	/* 
	 * add members to group
	 * 
	 */
	public AdministrationResponseBean addToGroup(AddToGroupRequestBean requestBean) {
		AdministrationResponseBean responseBean = new AdministrationResponseBean();
		RoiTransactionHandler rth = null;
		
		try {
			// The transaction starts before the group and member lookups, so the lookups and the
			// final update run inside the same handler.
			rth = new RoiTransactionHandler();
			rth.begin();
			
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			DirectoryGroupObjectSessionFacade groupSessionFacade = new DirectoryGroupObjectSessionFacade(sessionController);
			
			// If the lookup yields an object that is not a group, the cast throws
			// ClassCastException. The generic catch reports that as UNKNOWN_ERROR, not
			// GROUP_NOT_FOUND.
			DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean)lookupObject(sessionController, requestBean.getGroup());
			if (group == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_GROUP_NOT_FOUND);
				responseBean.setLogError("given group was not found: " + requestBean.getGroup());
				// Returning here leaves rth non-null, so the finally block aborts the transaction
				// that was just begun.
				return responseBean;
			}
			
			groupSessionFacade.setWithTransaction(true);
			groupSessionFacade.setGlobalObject(group);
			
			// A null member array throws NullPointerException and ends as UNKNOWN_ERROR. An empty
			// array skips the update, and the transaction is ended with nothing changed.
			int len = requestBean.getMembers().length;
			if (len > 0) {
				String[] members = new String[len];
				for (int i=0; i<len; i++) {
					try {
						// String concatenation never yields null, so members[i] stays null only
						// when the lookup returned null and getId() threw inside the empty catch.
						// That null slot is what the check below detects. For example, with
						// members ["a","b"] and "b" unknown, slot 1 stays null and the method
						// returns MEMBER_NOT_FOUND before any member is added.
						members[i] = "" + lookupObject(sessionController, requestBean.getMembers()[i]).getId();
					}
					catch (Exception e) {
					}
					if (members[i] == null) {
						responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_MEMBER_NOT_FOUND);
						responseBean.setLogError("given member was not found: " + requestBean.getMembers()[i]);
						return responseBean;
					}
				}
				// Ids are passed to the facade only after every member has resolved, so one
				// unknown member stops the whole request instead of applying part of the list.
				groupSessionFacade.setAddMembers(members);
				
				groupSessionFacade.update();
			}

			// end() runs only after update() succeeded. Nulling rth next keeps the finally block
			// from aborting a transaction that has already ended.
			rth.end();
			rth = null;
		} catch (RoiException re) {
			// Failures from the underlying layer keep their own key and message in the log text,
			// while the client sees only NGFS_ERROR.
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		} finally {
			try {
				// Errors from abort() are swallowed so they cannot replace the error key already
				// set on the response.
				if (rth != null) rth.abort();
			} catch (Exception e) {
			} finally {
				rth = null;
			}
		}
		return responseBean;
	}

	/* 
	 * remove members from group
	 * 
	 */
	public AdministrationResponseBean removeFromGroup(RemoveFromGroupRequestBean requestBean) {
		AdministrationResponseBean responseBean = new AdministrationResponseBean();
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			DirectoryGroupObjectSessionFacade groupSessionFacade = new DirectoryGroupObjectSessionFacade(sessionController);
			
			// Same lookup and cast rules as addToGroup. An object of another type ends as
			// UNKNOWN_ERROR.
			DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean)lookupObject(sessionController, requestBean.getGroup());
			if (group == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_GROUP_NOT_FOUND);
				responseBean.setLogError("given group was not found: " + requestBean.getGroup());
				return responseBean;
			}
			
			groupSessionFacade.setWithTransaction(true);
			groupSessionFacade.setGlobalObject(group);
			
			int len = requestBean.getMembers().length;
			if (len > 0) {
				String[] members = new String[len];
				for (int i=0; i<len; i++) {
					try {
						// Same null-slot rule as in addToGroup. An unresolved member leaves
						// members[i] null and aborts the request before setRemoveMembers is
						// called.
						members[i] = "" + lookupObject(sessionController, requestBean.getMembers()[i]).getId();
					}
					catch (Exception e) {
					}
					if (members[i] == null) {
						responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_MEMBER_NOT_FOUND);
						responseBean.setLogError("given member was not found: " + requestBean.getMembers()[i]);
						return responseBean;
					}
				}
				// The full id list is handed over at once, and the single update() below applies
				// the removal.
				groupSessionFacade.setRemoveMembers(members);
				
				groupSessionFacade.update();
			}

			rth.end();
			rth = null;
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		} finally {
			try {
				if (rth != null) rth.abort();
			} catch (Exception e) {
			} finally {
				rth = null;
			}
		}
		return responseBean;
	}

	/* 
	 * get direct members of a group
	 * 
	 */
	public ItemsResponseBean getGroupMembers(GetGroupMembersRequestBean requestBean) {
		// This read runs without a transaction handler, so nothing needs aborting on the error
		// paths.
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try {
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			ItemBean itemBean = null;
			Vector<ItemBean> itemList = new Vector<ItemBean>();
			
			int resultCount = 0;
			DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean)lookupObject(sessionController, requestBean.getGroup());
			if (group == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_GROUP_NOT_FOUND);
				responseBean.setLogError("given group was not found: " + requestBean.getGroup());
				return responseBean;
			}
			
			// Only the members returned by getDirectMembers are listed. A null result produces an
			// empty item array with a count of zero.
			DirectoryObjectClientBean[] members = group.getDirectMembers();
			// A failure while building items returns a log message with no error key, and neither
			// the items nor the count is set.
			try {
				if (members != null) {
					int len = members.length;
					for (int i=0; i<len; i++) {
						itemBean = fillItemBean(members[i], requestBean.getRequestAttributes(), null);
						itemList.addElement(itemBean);
						// resultCount rises once per appended item, so it always equals the length
						// of the array built from itemList.
						resultCount++;
					}
				}
			} catch (Exception e) {
				responseBean.setLogError("Error getting members");
				return responseBean;
			}
			
			ItemBean[] itemBeans = getItemBeans(itemList);
			
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		}
		return responseBean;
	}

	/* 
	 * add access control entries to acl
	 * 
	 */
	public AdministrationResponseBean addToAcl(AddToAclRequestBean requestBean) {
		AdministrationResponseBean responseBean = new AdministrationResponseBean();
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			// The ACL lookup has the same cast rule as the group lookups. An object of another
			// type ends as UNKNOWN_ERROR.
			AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean)lookupObject(sessionController, requestBean.getAcl());
			if (acl == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_ACL_NOT_FOUND);
				responseBean.setLogError("given acl was not found: " + requestBean.getAcl());
				return responseBean;
			}
			
			// A null entry array throws and ends as UNKNOWN_ERROR. An empty array ends the
			// transaction without creating a facade.
			int len = requestBean.getAccessControlEntries().length;
			if (len > 0) {
				AccessControlListObjectSessionFacade aclSessionFacade = new AccessControlListObjectSessionFacade(sessionController);
				aclSessionFacade.setWithTransaction(true);
				aclSessionFacade.setGlobalObject(acl);
				AccessControlEntryBean aceb = null;
				DirectoryObjectClientBean directoryObject = null;
				for (int i=0; i<len; i++) {
					aceb = requestBean.getAccessControlEntries()[i];
					// Each entry's member is resolved in order. An unknown member at any position
					// returns before update(), and the finally block aborts the open transaction.
					directoryObject = (DirectoryObjectClientBean)lookupObject(sessionController, aceb.getMember());
					if (directoryObject == null) {
						responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_MEMBER_NOT_FOUND);
						responseBean.setLogError("given member was not found: " + aceb.getMember());
						return responseBean;
					}
					// Any entries the ACL already holds for this member are removed before the new
					// grant or revoke is queued. Without this step the member would keep its old
					// entries alongside the new one.
					acl.removeAccessControlEntryObject(acl.getAccessControlEntries(directoryObject));
					// The mode is compared without regard to case, and only "grant" gives a grant.
					// Any other text, such as "revoke" or "deny", is passed as false, and a null
					// mode throws and ends as UNKNOWN_ERROR.
					if (aceb.getMode().equalsIgnoreCase("grant")) {
						aclSessionFacade.addGranteeOrRevokee(directoryObject.getId(), aceb.getPermissionBundle(), true);
					}
					else {
						aclSessionFacade.addGranteeOrRevokee(directoryObject.getId(), aceb.getPermissionBundle(), false);
					}
				}
				// All queued grants and revokes are applied together once every entry in the
				// request has resolved.
				aclSessionFacade.update();
			}

			rth.end();
			rth = null;
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		} finally {
			try {
				if (rth != null) rth.abort();
			} catch (Exception e) {
			} finally {
				rth = null;
			}
		}
		return responseBean;
	}

	/* 
	 * remove members from acl
	 * 
	 */
	public AdministrationResponseBean removeFromAcl(RemoveFromAclRequestBean requestBean) {
		AdministrationResponseBean responseBean = new AdministrationResponseBean();
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean)lookupObject(sessionController, requestBean.getAcl());
			if (acl == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_ACL_NOT_FOUND);
				responseBean.setLogError("given acl was not found: " + requestBean.getAcl());
				return responseBean;
			}
			
			// A null member array throws and ends as UNKNOWN_ERROR. An empty array leaves the ACL
			// untouched, and the transaction still ends normally.
			int len = requestBean.getMembers().length;
			DirectoryObjectClientBean member = null;
			// The table serves as a set of member ids in string form. The values are unused, and
			// duplicate members collapse into one key.
			Hashtable<String,String> removeMembers = new Hashtable<String,String>();
			
			if (len > 0) {
				for (int i=0; i<len; i++) {
					member = (DirectoryObjectClientBean)lookupObject(sessionController, requestBean.getMembers()[i]);
					if (member == null) {
						responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_MEMBER_NOT_FOUND);
						responseBean.setLogError("given member was not found: " + requestBean.getMembers()[i]);
						return responseBean;
					}
					// The key is built with the same "" + id form used for the grantee ids in the
					// lookup below, so both sides compare as equal strings.
					removeMembers.put("" + member.getId(), "");
				}
				// Every entry of the ACL is scanned once and removed if its grantee is in the set.
				// For example, members resolving to ids 7 and 9 on an ACL with entries for 7, 8
				// and 9 remove two entries and keep 8. A member that has no entry is ignored
				// without an error.
				AccessControlEntryObjectClientBean[] aces = acl.getAccessControlEntries();
				// len is reused here for the entry count, since the member count is no longer
				// needed.
				len = aces.length;
				for (int i=0; i<len; i++) {
					if (removeMembers.containsKey("" + aces[i].getGrantee().getId())) {
						// Removals act directly on the ACL object. No session facade or update()
						// is involved in this method.
						acl.removeAccessControlEntryObject(aces[i]);
					}
				}
			}

			rth.end();
			rth = null;
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		} finally {
			try {
				if (rth != null) rth.abort();
			} catch (Exception e) {
			} finally {
				rth = null;
			}
		}
		return responseBean;
	}

	/* 
	 * get acl entries
	 * 
	 */
	public GetAclEntriesResponseBean getAclEntries(GetAclEntriesRequestBean requestBean) {
		GetAclEntriesResponseBean responseBean = new GetAclEntriesResponseBean();
		try {
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			AccessControlEntryBean[] aceBeans = null;
			Vector<AccessControlEntryBean> itemList = new Vector<AccessControlEntryBean>();
			
			int resultCount = 0;
			// Read-only, so no transaction is opened. The cast rule for a wrong object type still
			// applies.
			AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean)lookupObject(sessionController, requestBean.getAcl());
			if (acl == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_ACL_NOT_FOUND);
				responseBean.setLogError("given acl was not found: " + requestBean.getAcl());
				return responseBean;
			}
			
			AccessControlEntryObjectClientBean[] aces = acl.getAccessControlEntries();
			if (aces != null) {
				int len = aces.length;
				for (int i=0; i<len; i++) {
					AccessControlEntryBean aceBean = new AccessControlEntryBean();
					// Only the first permission bundle name of each entry is reported. An entry
					// with an empty bundle array throws, and the generic catch turns the whole
					// call into UNKNOWN_ERROR.
					String pb = aces[i].getPermissionBundleObjects()[0].getName();
					ObjectLookupBean member = new ObjectLookupBean();
					DirectoryObjectClientBean membObject = aces[i].getGrantee();
					// The member is returned as id, name and class name, which gives the client
					// enough to identify the grantee in a later call.
					member.setObjectId(membObject.getId());
					member.setName(membObject.getName());
					member.setClassName(membObject.getClassName());

					aceBean.setMember(member);
					// Granted entries map to "grant" and all others to "revoke", which matches the
					// strings addToAcl accepts.
					aceBean.setMode(aces[i].getGranted() ? "grant" : "revoke");
					aceBean.setPermissionBundle(pb);
					itemList.addElement(aceBean);
					resultCount++;
				}
			}
			
			// The array is sized from resultCount, which equals the number of entries added to
			// itemList.
			aceBeans = new AccessControlEntryBean[resultCount];
			for (int i=0; i<resultCount; i++) {
				aceBeans[i] = itemList.get(i);
			}
			responseBean.setAccessControlEntries(aceBeans);
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		}
		return responseBean;
	}

	/* 
	 * modifies a user
	 * 
	 */
	public AdministrationResponseBean modifyUser(ModifyUserRequestBean requestBean) {
		AdministrationResponseBean responseBean = new AdministrationResponseBean();
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			DirectoryUserObjectSessionFacade userSessionFacade = new DirectoryUserObjectSessionFacade(sessionController);
			
			// The user lookup has no cast, so any object the lookup resolves is handed to the user
			// facade.
			GlobalObjectClientBean user = lookupObject(sessionController, requestBean.getUser());
			if (user == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_USER_NOT_FOUND);
				responseBean.setLogError("given user was not found: " + requestBean.getUser());
				return responseBean;
			}
			
			userSessionFacade.setGlobalObject(user);
			
			String[] emailAddresses = null;
			// Addresses are split on ';' and ','. For example, "a@x;b@y,c@z" gives three
			// addresses, and "a@x;;b@y" gives two, because StringTokenizer skips empty tokens. A
			// string made only of delimiters yields an empty array that is still passed on below.
			if (!isEmpty(requestBean.getEMailAddresses())) {
				StringTokenizer st = new StringTokenizer(requestBean.getEMailAddresses(), ";,");
				int len = st.countTokens();
				emailAddresses = new String[len];
				for (int i=0; i<len; i++) {
					emailAddresses[i] = st.nextToken().toString();
				}
			}
			
			String passWord = requestBean.getPassWord();
			// Each field below is set only when the request carries a value. Fields left empty
			// keep their current values on the user.
			if (!isEmpty(passWord)) {
				userSessionFacade.setPassWord(passWord);
			}
			if (emailAddresses != null) {
				userSessionFacade.setEmailAddresses(emailAddresses);
			}
			// Boolean parsing is true only for "true" in any case. Any other non-empty text, such
			// as "yes", turns admin rights off.
			if (requestBean.getAdminEnabled() != null && requestBean.getAdminEnabled().length() > 0) {
				userSessionFacade.setAdminEnabled(new Boolean(requestBean.getAdminEnabled()).booleanValue());
			}
			if (!isEmpty(requestBean.getUserName())) {
				userSessionFacade.setUserName(requestBean.getUserName());
			}
			if (!isEmpty(requestBean.getDescription())) {
				userSessionFacade.setDescription(requestBean.getDescription());
			}
			if (!isEmpty(requestBean.getFamilyName())) {
				userSessionFacade.setFamilyName(requestBean.getFamilyName());
			}
			if (!isEmpty(requestBean.getGivenName())) {
				userSessionFacade.setGivenName(requestBean.getGivenName());
			}
			if (!isEmpty(requestBean.getLanguage())) {
				userSessionFacade.setLanguage(requestBean.getLanguage());
			}
			if (!isEmpty(requestBean.getMandatorIdent())) {
				userSessionFacade.setMandatorIdentifier(requestBean.getMandatorIdent());
			}
			
			// A single update() applies all the setters collected above, so no field change is
			// written if an earlier step threw.
			userSessionFacade.update();
			
			rth.end();
			rth = null;
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		} finally {
			try {
				if (rth != null) rth.abort();
			} catch (Exception e) {
			} finally {
				rth = null;
			}
		}
		return responseBean;
	}

	/* 
	 * delete a user, the user's own objects will be relinked to owningUser
	 * 
	 */
	public AdministrationResponseBean deleteUser(DeleteUserRequestBean requestBean) {
		AdministrationResponseBean responseBean = new AdministrationResponseBean();
		RoiTransactionHandler rth = null;
		
		try {
			// Both users are checked before any handler exists, so these early returns leave rth
			// null and the finally block has nothing to abort.
			if (requestBean.getOwningUser() == null){
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_USER_NOT_FOUND);
				responseBean.setLogError("no user defined, that owns the objects of the user, that is deleted");
				return responseBean;
			}
			else if (requestBean.getUser() == null){
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_USER_NOT_FOUND);
				responseBean.setLogError("no user defined for deleting");
				return responseBean;
			}
			
			rth = new RoiTransactionHandler();
			rth.begin();
			
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			GlobalObjectClientBean user = lookupObject(sessionController, requestBean.getUser());
			if (user == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_USER_NOT_FOUND);
				responseBean.setLogError("given user was not found: " + requestBean.getUser());
				return responseBean;
			}
			
			// The deletion is configured through system options on a fresh definition, which is
			// then passed to delete().
			GlobalObjectClientBeanDefinition userDef = (GlobalObjectClientBeanDefinition)user.getNewDefinition(sessionController);
			if (requestBean.isDeleteHomeFolder()) {
				// The home-folder option is added only when the request asks for it. Otherwise the
				// option is absent from the definition.
				userDef.setSystemOption("deleteUserHome", "");
			}	
			// The owning user is resolved here and passed as the "childUser" option, which, per
			// this method's own comment, is the user the deleted user's objects are relinked to.
			userDef.setSystemOption("childUser", lookupObject(sessionController, requestBean.getOwningUser()));
			// Recursive folder deletion is requested on every call, whatever the request says.
			userDef.setSystemOption("deleteFoldersRecursive", "true");
			user.delete(userDef);
			
			rth.end();
			rth = null;
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		} finally {
			try {
				if (rth != null) rth.abort();
			} catch (Exception e) {
			} finally {
				rth = null;
			}
		}
		return responseBean;
	}

	/* 
	 * get free db size
	 * 
	 */
	public GetFreeDBSizeResponseBean getFreeDBSize(BaseRequestBean requestBean) {
		GetFreeDBSizeResponseBean responseBean = new GetFreeDBSizeResponseBean();
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");
			// The size comes straight from the SessionController inside a transaction, and the
			// request bean's contents are not read.
			responseBean.setFreeDBSize(sessionController.getFreeDBSize());
			
			rth.end();
			rth = null;
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		} finally {
			try {
				if (rth != null) rth.abort();
			} catch (Exception e) {
			} finally {
				rth = null;
			}
		}
		return responseBean;
	}

	/* 
	 * get associated groups of directory object
	 * 
	 */
	public ItemsResponseBean getAssociatedGroupsOfDirectoryObject(GetAssociatedGroupsOfDirectoryObjectRequestBean requestBean) {
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try {
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			ItemBean itemBean = null;
			Vector<ItemBean> itemList = new Vector<ItemBean>();
			
			int resultCount = 0;
			// Any object type that casts to DirectoryObjectClientBean is accepted, so users and
			// groups can both be queried.
			DirectoryObjectClientBean directoryObject = (DirectoryObjectClientBean)lookupObject(sessionController, requestBean.getDirectoryObject());
			if (directoryObject == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_MEMBER_NOT_FOUND);
				responseBean.setLogError("given member was not found: " + requestBean.getDirectoryObject());
				return responseBean;
			}
			
			// Depth and uniqueness are passed through unchanged from the request. Each result
			// carries its own depth, which goes into the four-argument fillItemBean.
			AssociatedGroupOfDirectoryObject[] allObjects = sessionController.getAssociatedGroupOfDirectoryObject(directoryObject, requestBean.getDepth(), requestBean.getUnique());
			try {
				if (allObjects != null) {
					int len = allObjects.length;
					for (int i=0; i<len; i++) {
						itemBean = fillItemBean(allObjects[i].getDirectoryObjectClientBean(), requestBean.getRequestAttributes(), null, allObjects[i].getDepth());
						itemList.addElement(itemBean);
						resultCount++;
					}
				}
			} catch (Exception e) {
				responseBean.setLogError("Error getting members");
				return responseBean;
			}
			
			ItemBean[] itemBeans = getItemBeans(itemList);
			
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		}
		return responseBean;
	}

	/* 
	 * get the acls associated with a directory user
	 * 
	 */
	public ItemsResponseBean getAssociatedAclsOfDirectoryUser(GetAssociatedAclsOfDirectoryUserRequestBean requestBean) {
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try {
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			ItemBean itemBean = null;
			Vector<ItemBean> itemList = new Vector<ItemBean>();
			
			int resultCount = 0;
			// The lookup must resolve to a directory user. Any other type fails the cast and ends
			// as UNKNOWN_ERROR.
			DirectoryUserObjectClientBean directoryUserObject = (DirectoryUserObjectClientBean)lookupObject(sessionController, requestBean.getDirectoryUser());
			if (directoryUserObject == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_USER_NOT_FOUND);
				responseBean.setLogError("given user was not found: " + requestBean.getDirectoryUser());
				return responseBean;
			}
			
			// The SessionController supplies the ACLs, and each one becomes an item with the
			// requested attributes.
			AccessControlListObjectClientBean[] allObjects = sessionController.getAssociatedAclsOfDirectoryUser(directoryUserObject);
			try {
				if (allObjects != null) {
					int len = allObjects.length;
					for (int i=0; i<len; i++) {
						itemBean = fillItemBean(allObjects[i], requestBean.getRequestAttributes(), null);
						itemList.addElement(itemBean);
						resultCount++;
					}
				}
			} catch (Exception e) {
				responseBean.setLogError("Error getting members");
				return responseBean;
			}
			
			ItemBean[] itemBeans = getItemBeans(itemList);
			
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		}
		return responseBean;
	}

	/* 
	 * get the acls associated with a directory group
	 * 
	 */
	public ItemsResponseBean getAssociatedAclsOfDirectoryGroup(GetAssociatedAclsOfDirectoryGroupRequestBean requestBean) {
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try {
			SessionController sessionController = (SessionController)wsSessionBean.getAttribute("SessionController");

			ItemBean itemBean = null;
			Vector<ItemBean> itemList = new Vector<ItemBean>();
			
			int resultCount = 0;
			// The lookup must resolve to a directory group. Another type fails the cast and ends
			// as UNKNOWN_ERROR.
			DirectoryGroupObjectClientBean directoryGroupObject = (DirectoryGroupObjectClientBean)lookupObject(sessionController, requestBean.getDirectoryGroup());
			if (directoryGroupObject == null) {
				responseBean.setErrorKey(WebServiceErrorKeys.ADMINISTRATION_GROUP_NOT_FOUND);
				responseBean.setLogError("given group was not found: " + requestBean.getDirectoryGroup());
				return responseBean;
			}
			
			// The request's directOnly flag goes straight to the SessionController, which decides
			// which ACLs count as associated.
			AccessControlListObjectClientBean[] allObjects = sessionController.getAssociatedAclsOfDirectoryGroup(directoryGroupObject, requestBean.getDirectOnly());
			try {
				if (allObjects != null) {
					int len = allObjects.length;
					for (int i=0; i<len; i++) {
						itemBean = fillItemBean(allObjects[i], requestBean.getRequestAttributes(), null);
						itemList.addElement(itemBean);
						resultCount++;
					}
				}
			} catch (Exception e) {
				responseBean.setLogError("Error getting members");
				return responseBean;
			}
			
			ItemBean[] itemBeans = getItemBeans(itemList);
			
			// The count and items are set only after the loop has finished, so a failure in the
			// loop leaves both unset.
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
		} catch (RoiException re) {
			responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
			responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
			responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
		}
		return responseBean;
	}

}
