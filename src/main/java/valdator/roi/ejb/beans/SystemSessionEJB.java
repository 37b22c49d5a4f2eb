package valdator.roi.ejb.beans;

import valdator.roi.ejb.callback.SuperObjectCallBack;
import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.AttributeObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AclUserResolverCache;
import valdator.roi.ejb.common.ApplicationHashtable;
import valdator.roi.ejb.common.AssociatedGroupOfDirectoryObject;
import valdator.roi.ejb.common.AttributeValueArrayDBUtils;
import valdator.roi.ejb.common.BaseCredentialManager;
import valdator.roi.ejb.common.CallBackUtils;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.CredentialCallerBean;
import valdator.roi.ejb.common.CredentialConfig;
import valdator.roi.ejb.common.CredentialInfoBean;
import valdator.roi.ejb.common.CredentialManager;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.DbSizeUpdateTimer;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.EventAssistanceUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.InitSessionReturnBean;
import valdator.roi.ejb.common.LocatorHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SessionHolder;
import valdator.roi.ejb.common.StartupInitializer;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;
import valdator.roi.ejb.interfaces.home.AttributeObjectEntityHome;
import valdator.roi.ejb.interfaces.home.ClassObjectEntityHome;
import valdator.roi.ejb.interfaces.home.DataBaseObjectEntityHome;
import valdator.roi.ejb.interfaces.home.GlobalObjectEntityHome;
import valdator.roi.ejb.interfaces.home.InternalObjectEntityHome;
import valdator.roi.ejb.interfaces.remote.DataBaseObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.GlobalObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.InternalObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.SuperObjectRemote;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.search.SearchClass;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Implementation of the system session bean.
 */
public class SystemSessionEJB implements SessionBean {

	/**
	 * The session context.
	 */
	protected SessionContext context = null;

	/**
	 * The local administration flag.
	 */
	private boolean adminFlag = true;

	/**
	 * The name of the pending index table.
	 */
	public static final String PENDING_INDEX_TABLE = "PendingIndexTable";

	/**
	 * The identifier for the worldgroup.
	 */
	public static final String WORLDGROUP_ID = "999";

	/**
	 * Timer for the format selecting.
	 */
	public static long lastFormatSelectTime = 0;

	/**
	 * The database size.
	 */
	public static long staticDbSize = -1;

	/**
	 * Boxed once, because the by-id lookups take a Long.
	 */
	private static Long ROOT_FOLDER_ID = new Long(FolderObjectClientBean.ROOT_FOLDER_ID);

	/**
	 * Default constructor.
	 */
	public SystemSessionEJB() {

	}

	/**
	 * Creates a new session bean. This method will be called if the bean is created
	 * by an create() on the home interface.
	 */
	public void ejbCreate() {
	}

	/**
	 * Passivates this session bean. This method is called, if this session bean
	 * will be passivated.
	 */
	public void ejbPassivate() {
	}

	/**
	 * Activates the session bean from his passive state.
	 */
	public void ejbActivate() {
	}

	/**
	 * Removes the session bean.
	 */
	public void ejbRemove() {
	}

	/**
	 * Sets the session context.
	 */
	public void setSessionContext(SessionContext sc) {
		// The context is kept for the container but is not used elsewhere in this class.
		context = sc;
	}

	/**
	 * Returns the value of the admin flag.
	 */
	public boolean getAdminFlag() {
		// Read by SessionController.clone while this bean temporarily raises the flag. It starts
		// true and is set to false after the first clone.
		return (adminFlag);
	}

	/**
	 * Returns a global object described by its primary key.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param pk                The primary key to describe the global object.
	 * @return GlobalObjectClientBean
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean getGlobalObjectByPrimaryKey(SessionController sessionController, DbPrimaryKey pk)
			throws java.rmi.RemoteException, java.lang.Exception {

		GlobalObjectClientBean cb;

		try {

			GlobalObjectEntityHome globalObjectEntityHome = (GlobalObjectEntityHome) EJBHomeHolder
					.getHome("ejb/GlobalObjectEntity");
			GlobalObjectEntityRemote remote = null;
			try {
				// A failed lookup is turned into a NoEntryFound error with code 101. If
				// handleException returns instead of throwing, remote stays null and the next call
				// fails, which lands in the outer catch.
				remote = globalObjectEntityHome.findByPrimaryKey(sessionController, pk, pk.getAttributes());
			} catch (Exception e) {
				ExceptionUtils.handleException("Object with id " + pk.id + " not found.",
						"valdator.roi.remote.exception.NoEntryFound", ExceptionUtils.NOENTRYFOUND_CODE);

			}
			cb = (GlobalObjectClientBean) getObjectById(sessionController, remote, pk);

			// Check the access if the flag is set.
			if (pk.getCheckObjectAccess() == true) {
				checkObjectAccess(sessionController, cb);
			}
			// The additional read check runs even when the ACL check is disabled by the key.
			cb.checkAdditionReadAccess();
		} catch (Exception e) {
			// Every failure, including access denials raised above, is reported again as
			// NoEntryFound with code 101, so the caller cannot tell "missing" from "forbidden" by
			// this code alone.
			ExceptionUtils.handleException(e.getMessage(), "valdator.roi.remote.exception.NoEntryFound", ExceptionUtils.NOENTRYFOUND_CODE);
			return (null);
		}
		return (cb);
	}

	/**
	 * Checks the access rights for the current session on the object.
	 * 
	 * @param sessionController
	 * @param cb
	 * @throws RemoteException
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private void checkObjectAccessOLD(SessionController sessionController, GlobalObjectClientBean cb)
			throws RemoteException, Exception {

		ConnectionUtils cu = null;
		long userId, roleId;
		long ownerId;
		Long aclIdL;
		Long loginUserId = sessionController.getLoginUserId();
		userId = loginUserId.longValue();
		Long roleIdL = sessionController.getRoleId();
		roleId = roleIdL.longValue();
		ownerId = cb.getAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE).getLong();
		// Access is checked if the user is not the owner & Administration access is
		// disabled.
		if (ownerId != userId && !sessionController.isAdminEnabled()) {
			long accessLevel;
			aclIdL = Long.valueOf(cb.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE).getLong());

			// Resolve the access level via the cache (-1 means not resolved yet)
			AclUserResolverCache aurc = AclUserResolverCache.getInstance();
			// The older variant checks only the object's ACL attribute, and its query binds nine
			// parameters instead of seven. It is kept alongside the current method and is not
			// called from this class.
			accessLevel = aurc.getResolvedAccessLevel(aclIdL, roleIdL);
			if (accessLevel == -1) {
				accessLevel = aurc.getResolvedAccessLevel(aclIdL, loginUserId);
			}
			if (accessLevel == -1) {

				if (cb != null && loginUserId != null && sessionController.isAdminEnabled() == false) {

					cu = new ConnectionUtils(sessionController);
					Connection conn = null;
					PreparedStatement ps = null;
					try {

						conn = cu.getConnection();
						DatabaseUtils du = new DatabaseUtils();
						DatabaseInterface di = du.getDatabaseInterfaceImpl();
						ps = conn.prepareStatement(di.getObjectAccessSelect());
						ps.setLong(1, userId);
						ps.setLong(2, userId);
						ps.setLong(3, userId);
						ps.setLong(4, roleId);
						ps.setLong(5, userId);
						ps.setLong(6, userId);
						ps.setLong(7, roleId);
						ps.setLong(8, aclIdL);
						ps.setLong(9, cb.getId());
						ResultSet rs = ps.executeQuery();
						rs.next();
						if (rs.getInt(1) <= 0) {
							ExceptionUtils.handleException("No access for object with id " + cb.getId(),
									"valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
						}
						// In this variant the grant marker -2 is stored even before it is known
						// whether the count was positive; a denial throws first only if
						// handleException throws.
						aurc.storeResolvedAccessLevel(aclIdL, roleIdL, -2);

					} catch (Exception e) {
						ExceptionUtils.handleException(e);
					} finally {

						try {
							ps.close();
							ps = null;
						} catch (Exception e) {
						}
						try {
							cu.closeConnection();
						} catch (Exception e1) {
						}

					}
				}
			} else {
				if (accessLevel == 0) {
					aurc.storeResolvedAccessLevel(aclIdL, roleIdL, 0);
					ExceptionUtils.handleException("No access for object with id " + cb.getId(),
							"valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
				}
			}
		}
	}

	/**
	 * Checks the access rights for the current session on the object.
	 * 
	 * @param sessionController
	 * @param cb
	 * @throws RemoteException
	 * @throws Exception
	 */
	private void checkObjectAccess(SessionController sessionController, GlobalObjectClientBean cb)
			throws RemoteException, Exception {

		ConnectionUtils cu = null;
		long userId, roleId;
		long ownerId;
		// Starts at 1 so that a non-owner or admin call, which skips the loop, never reaches the
		// no-access check below with a denying value.
		long accessLevel = 1;
		Long loginUserId = sessionController.getLoginUserId();
		userId = loginUserId.longValue();
		Long roleIdL = sessionController.getRoleId();
		roleId = roleIdL.longValue();

		ownerId = cb.getAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE).getLong();
		// Access is checked if the user is not the owner & Administration access is
		// disabled.
		if (ownerId != userId && !sessionController.isAdminEnabled()) {
			// An object can carry several ACLs; access is granted as soon as any one of them
			// resolves to a positive level or to -2. If the array is empty, the loop never runs,
			// accessLevel stays 1 and access passes.
			long[] allAclIds = cb.getAllAclIDs();
			int len = allAclIds.length;

			// Resolve the access level via the cache (-1 means not resolved yet,
			// -2 means access granted by the database check)
			AclUserResolverCache aurc = AclUserResolverCache.getInstance();
			for (int i = 0; i < len; i++) {
				Long aclIdL = Long.valueOf(allAclIds[i]);
				// The role-keyed entry is tried first, and the user-keyed entry only when the role
				// has nothing cached (-1). Results from this method are always stored under the
				// role key.
				accessLevel = aurc.getResolvedAccessLevel(aclIdL, roleIdL);
				if (accessLevel == -1) {
					accessLevel = aurc.getResolvedAccessLevel(aclIdL, loginUserId);
				}
				// Cache miss: the database decides. A hit is stored as -2. A miss stores nothing
				// and leaves accessLevel at -1, so the next ACL is tried, and the same query runs
				// again on the next call.
				if (accessLevel == -1) {
					if (cb != null && loginUserId != null && sessionController.isAdminEnabled() == false) {
						cu = new ConnectionUtils(sessionController);
						Connection conn = null;
						PreparedStatement ps = null;
						ResultSet rs = null;
						try {
							conn = cu.getConnection();
							DatabaseUtils du = new DatabaseUtils();
							DatabaseInterface di = du.getDatabaseInterfaceImpl();
							ps = conn.prepareStatement(di.getObjectAccessSelect());
							// The order of the seven parameters must match the placeholders of
							// getObjectAccessSelect(): user, user, role, user, role, ACL id,
							// object id. Changing that statement means changing this binding.
							ps.setLong(1, userId);
							ps.setLong(2, userId);
							ps.setLong(3, roleId);
							ps.setLong(4, userId);
							ps.setLong(5, roleId);
							ps.setLong(6, aclIdL.longValue());
							ps.setLong(7, cb.getId());
							rs = ps.executeQuery();
							// The query is expected to return one count row. An empty result makes
							// getInt throw, and handleException in the catch deals with it.
							rs.next();
							if (rs.getInt(1) > 0) {
								aurc.storeResolvedAccessLevel(aclIdL, roleIdL, -2);
								accessLevel = -2;
							}
						} catch (Exception e) {
							ExceptionUtils.handleException(e);
						} finally {
							try {
								// rs and ps can still be null if getConnection or prepareStatement
								// failed. The empty catches swallow the resulting
								// NullPointerException, so cleanup always reaches closeConnection.
								rs.close();
								rs = null;
							} catch (Exception e) {
							}
							try {
								ps.close();
								ps = null;
							} catch (Exception e) {
							}
							try {
								cu.closeConnection();
							} catch (Exception e) {
							}
						}
					}
				}
				// A cached or resolved denial (0) is written back under the role key so later
				// lookups skip the database. The loop then continues, because another ACL may
				// still grant access.
				if (accessLevel == 0) {
					aurc.storeResolvedAccessLevel(aclIdL, roleIdL, 0);
				} else {
					// Only a positive level or -2 ends the search. A leftover -1 or 0 falls
					// through to the next ACL.
					if (accessLevel > 0 || accessLevel == -2) {
						break;
					}
				}
			}

			// After the loop, accessLevel holds the result of the last ACL examined. Example: ACLs
			// [A, B] where A is cached 0 and B misses the database: the result is -1, which
			// denies. If any ACL had granted, the loop would have broken with a positive value or
			// -2.
			if (accessLevel == 0 || accessLevel == -1) {
				ExceptionUtils.handleException("No access for object with id " + cb.getId(),
						"valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
			}
		}
	}

	/**
	 * Gets the DataBaseObjectClientBean for the given id.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param id                The id from the object to get the data base object.
	 * @return DataBaseObjectClientBean The data base object bean for the specified
	 *         id.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public DataBaseObjectClientBean getDataBaseObjectById(SessionController sessionController, Long id)
			throws java.rmi.RemoteException, java.lang.Exception {

		DbPrimaryKey pk = new DbPrimaryKey(sessionController);
		pk.id = id;
		return (getDataBaseObjectByPrimaryKey(sessionController, pk));
	}

	/**
	 * Gets a DataBaseObjectClientBean described by its primary key.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param pk                The primary key to identify the object.
	 * @return DataBaseObjectClientBean
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public DataBaseObjectClientBean getDataBaseObjectByPrimaryKey(SessionController sessionController, DbPrimaryKey pk)
			throws java.rmi.RemoteException, java.lang.Exception {
		DataBaseObjectClientBean cb;

		try {

			DataBaseObjectEntityHome home = (DataBaseObjectEntityHome) EJBHomeHolder
					.getHome("ejb/DataBaseObjectEntity");
			DataBaseObjectEntityRemote remote = null;
			try {
				remote = home.findByPrimaryKey(sessionController, pk, pk.getAttributes());
			} catch (Exception e) {
				ExceptionUtils.handleException(e);
			}
			// The base entity is loaded first only to read its class id. Class objects (class id
			// 9) must be reloaded through the class object home so that the client bean has the
			// class-object type that callers cast to.
			Long classId = remote.getClassId(sessionController);
			// Class id 9 denotes class objects
			if (classId.longValue() == 9L) {
				ClassObjectEntityHome clHome = (ClassObjectEntityHome) EJBHomeHolder
						.getHome("ejb/ClassObjectEntity");
				try {
					remote = clHome.findByPrimaryKey(sessionController, pk, pk.getAttributes());
				} catch (Exception e) {
					ExceptionUtils.handleException(e);
				}
			}
			cb = (DataBaseObjectClientBean) getObjectById(sessionController, remote, pk);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
			return null;
		}

		return (cb);
	}

	/**
	 * Gets the GlobalObjectClientBean for the given primary key.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param id                The id from the object to get the global object.
	 * @return GlobalObjectClientBean The global object bean for the specified id.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean getGlobalObjectById(SessionController sessionController, Long id)
			throws java.rmi.RemoteException, java.lang.Exception {

		DbPrimaryKey pk = new DbPrimaryKey(sessionController);
		pk.id = id;
		return (getGlobalObjectByPrimaryKey(sessionController, pk));
	}

	/**
	 * Checks if a global object exist for the given id.
	 * 
	 * @param sessionController
	 * @param id
	 * @return boolean
	 * @throws RemoteException
	 * @throws Exception
	 */
	public boolean existGlobalObjectById(SessionController sessionController, Long id)
			throws RemoteException, Exception {
		boolean ret;

		DbPrimaryKey pk = new DbPrimaryKey(sessionController);

		pk.id = id;
		pk.setCheckObjectAccess(false);
		GlobalObjectClientBean clientBean = null;
		try {
			// Any exception, including a missing object, counts as non-existent. Access is not
			// checked, so an object the caller cannot read still reports true.
			clientBean = getGlobalObjectByPrimaryKey(sessionController, pk);
		} catch (Exception e) {
		}
		if (clientBean != null) {
			ret = true;
		} else {
			ret = false;
		}

		return (ret);
	}

	/**
	 * Gets an InternalObjectClientBean for the given id.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param id                The id from the object to get the internal object.
	 * @return InternalObjectClientBean The internal object bean for the specified
	 *         id.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public InternalObjectClientBean getInternalObjectById(SessionController sessionController, Long id)
			throws java.rmi.RemoteException, java.lang.Exception {

		DbPrimaryKey pk = new DbPrimaryKey(sessionController);
		pk.id = id;
		return (getInternalObjectByPrimaryKey(sessionController, pk));
	}

	/**
	 * Gets an InternalObjectClientBean described by its primary key.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param pk                The primary key to identify the object.
	 * @return InternalObjectClientBean
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public InternalObjectClientBean getInternalObjectByPrimaryKey(SessionController sessionController, DbPrimaryKey pk)
			throws java.rmi.RemoteException, java.lang.Exception {

		InternalObjectClientBean cb;

		try {

			InternalObjectEntityHome home = (InternalObjectEntityHome) EJBHomeHolder
					.getHome("ejb/InternalObjectEntity");
			InternalObjectEntityRemote remote = null;
			try {
				remote = home.findByPrimaryKey(sessionController, pk, pk.getAttributes());
			} catch (Exception e) {
				// Only this lookup path prints the stack trace before delegating to
				// handleException.
				e.printStackTrace(System.err);
				ExceptionUtils.handleException(e);
			}
			cb = (InternalObjectClientBean) getObjectById(sessionController, remote, pk);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
			return null;
		}
		return (cb);
	}

	/**
	 * Internal method to get the specified SuperObjectClientBean for the given
	 * primary key.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param remote            The entity object remote for the specified primary
	 *                          key.
	 * @param pk                The primary key from the requested superobject.
	 */
	private SuperObjectClientBean getObjectById(SessionController sessionController, SuperObjectEntityRemote remote,
			DbPrimaryKey pk) throws java.rmi.RemoteException, java.lang.Exception {

		// The remote builds its own client bean and receives itself as an argument. A null remote
		// from a failed finder makes this call throw a NullPointerException.
		return (remote.getClientBean(sessionController, remote, pk));
	}

	/**
	 * Gets the root folder.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return FolderObjectClientBean The root folder object bean.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public FolderObjectClientBean getRootFolder(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {
		// getRootFolder and getRealRootFolder resolve the same fixed id here. Any difference
		// between "session root" and "real root" comes only from the SessionController methods
		// used by the path lookups.
		return ((FolderObjectClientBean) getGlobalObjectById(sessionController, ROOT_FOLDER_ID));
	}

	/**
	 * Gets the real root folder of the system.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return FolderObjectClientBean The real root folder object bean.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public FolderObjectClientBean getRealRootFolder(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {
		return ((FolderObjectClientBean) getGlobalObjectById(sessionController, ROOT_FOLDER_ID));
	}

	/**
	 * Find global object by path. Case-insensitive version.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param rootFolder        The root folder to search from.
	 * @param fullPath          The full path to the specified object.
	 * @return GlobalObjectClientBean The global object bean to the specified path.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController,
			FolderObjectClientBean rootFolder, String fullPath) throws java.rmi.RemoteException, java.lang.Exception {
		return (findGlobalObjectByPath(sessionController, rootFolder, fullPath, false));
	}

	/**
	 * Find global object by path. Version for case-sensitive search.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param rootFolder        The root folder to search from.
	 * @param fullPath          The full path to the specified object.
	 * @param caseSensitive     The case sensivity flag.
	 * @return GlobalObjectClientBean The global object bean to the specified path.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController,
			FolderObjectClientBean rootFolder, String fullPath, boolean caseSensitive)
			throws java.rmi.RemoteException, java.lang.Exception {

		// Only the exact string "/" short-circuits. Input such as "//" is tokenized and yields no
		// tokens, which makes nextElement in the recursion throw NoSuchElementException.
		if (fullPath.equals("/")) {
			return (sessionController.getRootFolder());
		}
		// Empty segments are skipped by StringTokenizer, so "a//b" resolves like "a/b", and
		// leading and trailing slashes are ignored.
		StringTokenizer st = new StringTokenizer(fullPath, "/");
		ConnectionUtils cu = null;
		GlobalObjectClientBean cbRet = null;

		try {
			// A connection is opened around the whole walk and closed afterwards; the recursion
			// does not take it as an argument, so the helper objects presumably pick it up from
			// the controller. If the ConnectionUtils constructor throws, cu stays null and the
			// empty catch in finally hides the NullPointerException.
			cu = new ConnectionUtils(sessionController);
			cu.getConnection();

			cbRet = findGlobalObjectByPathRecursive(sessionController, st, rootFolder, caseSensitive);

		} catch (RemoteException e) {
			// RemoteException is passed through unchanged. Other errors go to handleException, and
			// if that returns, the method returns null.
			throw e;
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}
		return (cbRet);
	}

	/**
	 * Searches a global object by a specified folder id and a path.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param folderId          The folder id as starting point for the search.
	 * @param fullPath          The full path to the object.
	 * @return GlobalObjectClientBean
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, Long folderId,
			String fullPath) throws java.rmi.RemoteException, java.lang.Exception {
		FolderObjectClientBean folder = (FolderObjectClientBean) getGlobalObjectById(sessionController, folderId);
		return (findGlobalObjectByPath(sessionController, folder, fullPath));
	}

	/**
	 * Find global object by path from the session whole root folder.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param fullPath          The path to the requested object.
	 * @return GlobalObjectClientBean Bean Object for the global object found at the
	 *         path specified.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, String fullPath)
			throws java.rmi.RemoteException, java.lang.Exception {
		FolderObjectClientBean rootFolder = sessionController.getRootFolder();
		return (findGlobalObjectByPath(sessionController, rootFolder, fullPath));
	}

	/**
	 * Find global object by path from the session whole root folder.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param fullPath          The path to the requested object.
	 * @param caseSensitive     The case sensitive search flag.
	 * @return GlobalObjectClientBean Bean Object for the global object found at the
	 *         path specified.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, String fullPath,
			boolean caseSensitive) throws java.rmi.RemoteException, java.lang.Exception {
		FolderObjectClientBean rootFolder = sessionController.getRootFolder();
		return (findGlobalObjectByPath(sessionController, rootFolder, fullPath, caseSensitive));
	}

	/**
	 * Find global object by path from the real root folder.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param fullPath          The path to the global object
	 * @return GlobalObjectClientBean Bean Object for the global object found at the
	 *         specified path.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean findGlobalObjectByPathFromRoot(SessionController sessionController, String fullPath)
			throws java.rmi.RemoteException, java.lang.Exception {
		FolderObjectClientBean rootFolder = sessionController.getRealRootFolder();
		return (findGlobalObjectByPath(sessionController, rootFolder, fullPath));
	}

	/**
	 * Internal method to resolve the remaining path tokens recursively, starting at
	 * the specified folder.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param st                The string tokenizer.
	 * @param folder            The folder object reference.
	 * @param caseSensitive     The case sensitive search flag.
	 * @return GlobalObjectClientBean Bean Object of the global object.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	private GlobalObjectClientBean findGlobalObjectByPathRecursive(SessionController sessionController,
			StringTokenizer st, FolderObjectClientBean folder, boolean caseSensitive)
			throws java.rmi.RemoteException, java.lang.Exception {
		// Each call consumes exactly one token. The caller must ensure at least one token remains.
		String name = st.nextElement().toString();
		GlobalObjectClientBean item = null;
		if (name.equals("..")) {
			// ".." moves to the first parent only; for objects with several parents the other
			// parents are ignored. A folder without parents makes this index access throw.
			item = folder.getParents()[0];
		} else if (name.equals(".")) {
			item = folder;
		} else {
			item = folder.getItem(name);
			// getItem is treated as case-insensitive. In case-sensitive mode a match whose stored
			// name differs in case is discarded rather than searched further. Example: the path
			// segment "Docs" against the item "docs" yields null.
			if (caseSensitive == true && item != null && !item.getName().equals(name)) {
				item = null;
			}
		}
		GlobalObjectClientBean itemRet = item;
		// An intermediate segment that is missing or is not a folder makes the whole path resolve
		// to null. The last segment may be any object.
		if (st.hasMoreElements()) {
			if (item != null && sessionController.isFolder(item)) {
				FolderObjectClientBean nextFolder = (FolderObjectClientBean) item;
				itemRet = findGlobalObjectByPathRecursive(sessionController, st, nextFolder, caseSensitive);
			} else {
				itemRet = null;
			}
		}

		return (itemRet);
	}

	/**
	 * Creates a global object of type the specified SuperObjectClientBeanDefinition
	 * of.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param def               The SuperObjectClientBeanDefinition of the object
	 *                          to creates.
	 * @return GlobalObjectClientBean The facade from the created object.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public GlobalObjectClientBean createGlobalObject(SessionController sessionController,
			SuperObjectClientBeanDefinition def) throws java.rmi.RemoteException, java.lang.Exception {

		try {

			// A caller-supplied id is kept. Only a null id draws a new sequence value. The other
			// create methods always overwrite the id.
			if (def.getId() == null) {
				def.setId(sessionController.getSequenceId());
			}
			Long classId = def.getClassId();
			CallBackUtils cbu = new CallBackUtils();
			SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, classId);
			// The before-create callback runs before the session controller is attached to the
			// definition. The internal and database variants attach it first.
			callBack.executeBeforeCreate(sessionController, def);
			def.setSessionController(sessionController);
			DbPrimaryKey pk = new DbPrimaryKey(sessionController);

			GlobalObjectEntityHome home = (GlobalObjectEntityHome) EJBHomeHolder
					.getHome("ejb/GlobalObjectEntity");

			pk.setDefinition(def);
			home.create(sessionController, pk);

			// The creator re-reads the object without the ACL check, because it may have no read
			// right on the object it just created.
			pk.setCheckObjectAccess(false);
			GlobalObjectClientBean clientBean = getGlobalObjectByPrimaryKey(sessionController, pk);

			// Publish the ObjectCreation as an event
			try {
				if (def.getSystemOption(GlobalObjectClientBean.SYSTEMOPTION_NOEVENT) == null) {
					MessageUtils mu = new MessageUtils();
					MessageBean mb = new MessageBean();
					mb.setObjectProperty("value", def.getId());
					mb.setObjectProperty("eventType", "createObjectListener");
					mb.setObjectProperty("className", clientBean.getClassName());
					if (def != null && def.getSystemOption("doNotIndex") != null) {
						mb.setObjectProperty("doNotIndex", "true");
					}
					// && binds tighter than ||, so the session-wide DoNotEA flag sets this
					// property even without the system option.
					if (def != null && def.getSystemOption("doNotEA") != null
							|| sessionController.getDoNotEA() == true) {
						mb.setObjectProperty("NoEventAssistanceObject", "true");
					}
					if (def != null && def.getSystemOption("forceTimePhasedAction") != null) {
						mb.setObjectProperty("forceTimePhasedAction", "true");
					}
					if (def != null && def.getSystemOption("ForceEA") != null) {
						mb.setObjectProperty("ForceEventAssistanceObject", "true");
					}
					if (def != null && def.getSystemOption("ShowAlwaysEA") != null) {
						mb.setObjectProperty("ShowAlwaysEA", "true");
					}
					if (def != null && def.getSystemOption("NoCache") != null) {
						mb.setObjectProperty("NoCache", "true");
					}
					mu.publishToTopic("createObjectListener", mb, true);
				}
			} catch (Exception e) {
			}

			// Write the acl into the separate acl object table
			storeAclToAclObjectTable(sessionController, clientBean);
			callBack.executeAfterCreate(sessionController, def, clientBean);
			// finishCallBack runs only on success. An exception anywhere above skips it.
			cbu.finishCallBack(sessionController);
			return (clientBean);

		} catch (Exception e) {
			ExceptionUtils.handleException(e);
			return null;
		}
	}

	/**
	 * Craetes an internal object of type the specified
	 * SuperObjectClientBeanDefintion of.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param def               The SuperObjectClientBeanDefinition of the object
	 *                          to creates.
	 * @return InternalObjectClientBean The facade from the created object.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public InternalObjectClientBean createInternalObject(SessionController sessionController,
			SuperObjectClientBeanDefinition def) throws java.rmi.RemoteException, java.lang.Exception {

		try {

			def.setId(sessionController.getSequenceId());
			def.setSessionController(sessionController);
			Long classId = def.getClassId();
			CallBackUtils cbu = new CallBackUtils();
			SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, classId);
			callBack.executeBeforeCreate(sessionController, def);

			DbPrimaryKey pk = new DbPrimaryKey(sessionController);
			InternalObjectEntityHome home = (InternalObjectEntityHome) EJBHomeHolder
					.getHome("ejb/InternalObjectEntity");
			pk.setDefinition(def);
			home.create(sessionController, pk);

			InternalObjectClientBean clientBean = getInternalObjectByPrimaryKey(sessionController, pk);
			callBack.executeAfterCreate(sessionController, def, clientBean);
			cbu.finishCallBack(sessionController);
			return (clientBean);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
			return null;
		}
	}

	/**
	 * Updates a data base object at the S-QL data base of type the given
	 * SuperObjectBeanDefiniton.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param def               The SuperObjectClientBeanDefinition of the object
	 *                          to updates.
	 * @param classObject       The class container object.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void updateDataBaseObject(SessionController sessionController, SuperObjectClientBeanDefinition def,
			ClassObjectClientBean classObject) throws java.rmi.RemoteException, java.lang.Exception {

		try {
			// Every error from the schema change is passed on, including an ALTER TABLE
			// that fails after attribute objects were already created.
			updateClassObject(sessionController, def, classObject);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		}
	}

	/**
	 * Create a data base object at the S-QL data base of type the given
	 * SuperObjectBeanDefinition.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param def               The SuperObjectClientBeanDefinition of the object
	 *                          to creates.
	 * @return DataBaseObjectClientBean The facade from the created object.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public DataBaseObjectClientBean createDataBaseObject(SessionController sessionController,
			SuperObjectClientBeanDefinition def) throws java.rmi.RemoteException, java.lang.Exception {

		try {
			def.setId(sessionController.getSequenceId());
			def.setSessionController(sessionController);
			Long classId = def.getClassId();
			CallBackUtils cbu = new CallBackUtils();
			SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, classId);
			callBack.executeBeforeCreate(sessionController, def);

			DbPrimaryKey pk = new DbPrimaryKey(sessionController);
			DataBaseObjectEntityRemote remote = null;

			pk.setDefinition(def);
			// Class id 9 denotes class objects
			if (classId.longValue() == 9L) {
				ClassObjectEntityHome home = (ClassObjectEntityHome) EJBHomeHolder
						.getHome("ejb/ClassObjectEntity");
				remote = home.create(sessionController, pk);
			} else {
				DataBaseObjectEntityHome home = (DataBaseObjectEntityHome) EJBHomeHolder
						.getHome("ejb/DataBaseObjectEntity");
				remote = home.create(sessionController, pk);
			}
			DataBaseObjectClientBean clientBean = getDataBaseObjectByPrimaryKey(sessionController, pk);
			if (classId.longValue() == 9L) {
				createClassObject(sessionController, def, (ClassObjectClientBean) clientBean);
			}
			callBack.executeAfterCreate(sessionController, def, clientBean);
			cbu.finishCallBack(sessionController);
			return (clientBean);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
			return null;
		}
	}

	/**
	 * Gets the Root class object for a given class.
	 * 
	 * @param sessionController
	 * @param classId
	 * @return ClassObjectClientBean
	 * @throws RemoteException
	 * @throws Exception
	 */
	public ClassObjectClientBean getRootClassObjectFromClassId(SessionController sessionController, Long classId)
			throws RemoteException, Exception {
		ClassObjectClientBean classObjectClientBean = sessionController.getClassObject(classId);

		// Walks up the superclass chain until a class is its own superclass; the root is marked
		// that way. A cycle that never reaches a self-reference would loop forever.
		while (!classObjectClientBean.getId()
				.equals(classObjectClientBean.getSuperClass(sessionController).getId())) {
			classObjectClientBean = classObjectClientBean.getSuperClass(sessionController);
		}
		return (classObjectClientBean);
	}

	/**
	 * Creates a super object of type the given SuperObjectClientBeanDefinition.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param def               The SuperObjectClientBeanDefinition to create the
	 *                          object.
	 * @return SuperObjectClientBean the super objects client bean interface for the
	 *         created object.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public SuperObjectClientBean createSuperObject(SessionController sessionController,
			SuperObjectClientBeanDefinition def) throws java.rmi.RemoteException, java.lang.Exception {
		try {

			def.setSessionController(sessionController);
			Long classId = def.getClassId();
			ClassObjectClientBean classObjectClientBean = getRootClassObjectFromClassId(sessionController, classId);
			SuperObjectClientBean superObjectClientBean = null;
			String classObjectName = classObjectClientBean.getDataBaseObjectName();
			// Dispatch goes by the database object name of the root class. An unknown root name
			// returns null without an error.
			if (classObjectName.equalsIgnoreCase(GlobalObjectClientBean.CLASS_NAME)) {
				superObjectClientBean = createGlobalObject(sessionController, def);
			} else if (classObjectName.equalsIgnoreCase(InternalObjectClientBean.CLASS_NAME)) {
				superObjectClientBean = createInternalObject(sessionController, def);
			} else if (classObjectName.equalsIgnoreCase(DataBaseObjectClientBean.CLASS_NAME)) {
				superObjectClientBean = createDataBaseObject(sessionController, def);
			}
			return (superObjectClientBean);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
			return null;
		}
	}

	/**
	 * Gets a class object for the given id.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param id                The id from the class object to get.
	 * @return ClassObjectClientBean The facade to the class object for the
	 *         specified id.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public ClassObjectClientBean getClassObjectByIdOld(SessionController sessionController, Long id)
			throws java.rmi.RemoteException, java.lang.Exception {
		ApplicationHashtable allClassObjects = sessionController.getAllClassObjects();
		return ((ClassObjectClientBean) allClassObjects.get(sessionController, id));
	}

	/**
	 * Gets the remote entity superobject for a specified superobject home interface
	 * with a given primary key.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param home              home interface ref
	 * @param pk                primaryKey to identive the entity object
	 * @return SuperObjectEntityRemote
	 */
	private SuperObjectEntityRemote getRemoteEntityObject(SessionController sessionController, EJBHome home,
			DbPrimaryKey pk) throws java.rmi.RemoteException, java.lang.Exception {

		SuperObjectEntityRemote remote = null;
		try {
			// Dispatch is by instanceof on the home. A home of any other type returns null.
			if (home instanceof GlobalObjectEntityHome) {
				remote = ((GlobalObjectEntityHome) home).findByPrimaryKey(sessionController, pk, pk.getAttributes());
			} else if (home instanceof DataBaseObjectEntityHome) {
				remote = ((DataBaseObjectEntityHome) home).findByPrimaryKey(sessionController, pk, pk.getAttributes());
			} else if (home instanceof AttributeObjectEntityHome) {
				remote = ((AttributeObjectEntityHome) home).findByPrimaryKey(sessionController, pk, pk.getAttributes());
			} else if (home instanceof ClassObjectEntityHome) {
				remote = ((ClassObjectEntityHome) home).findByPrimaryKey(sessionController, pk, pk.getAttributes());
			} else if (home instanceof InternalObjectEntityHome) {
				remote = ((InternalObjectEntityHome) home).findByPrimaryKey(sessionController, pk, pk.getAttributes());
			}
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		}

		return (remote);
	}

	/**
	 * Gets the remote interface for a super object from the home interface.
	 * 
	 * @param sessionController
	 * @param home
	 * @return SuperObjectRemote
	 * @throws RemoteException
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private SuperObjectRemote getRemoteEJBObject(SessionController sessionController, EJBHome home)
			throws java.rmi.RemoteException, java.lang.Exception {

		SuperObjectRemote remote = null;
		try {
			// Reflective no-argument create. Passing null as the varargs array triggers a compiler
			// warning but works, meaning no parameters.
			Method method = home.getClass().getMethod("create", null);
			Object obj = method.invoke(home, null);
			remote = (SuperObjectRemote) obj;
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		}
		return (remote);
	}

	/**
	 * Creates the remote entity superobject for a specified superobject home
	 * interface with a given primary key.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param home              home interface ref
	 * @param pk                primaryKey to identive the entity object
	 * @return SuperObjectEntityRemote
	 */
	private SuperObjectEntityRemote createEntityObject(SessionController sessionController, EJBHome home,
			DbPrimaryKey pk) throws java.rmi.RemoteException, java.lang.Exception {

		SuperObjectEntityRemote remote = null;
		try {
			if (home instanceof GlobalObjectEntityHome) {
				remote = ((GlobalObjectEntityHome) home).create(sessionController, pk);
			} else if (home instanceof DataBaseObjectEntityHome) {
				remote = ((DataBaseObjectEntityHome) home).create(sessionController, pk);
			} else if (home instanceof AttributeObjectEntityHome) {
				remote = ((AttributeObjectEntityHome) home).create(sessionController, pk);
			} else if (home instanceof ClassObjectEntityHome) {
				remote = ((ClassObjectEntityHome) home).create(sessionController, pk);
			} else if (home instanceof InternalObjectEntityHome) {
				remote = ((InternalObjectEntityHome) home).create(sessionController, pk);
			}
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		}

		return (remote);
	}

	/**
	 * Init the Effective Attributes.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void initEffectiveAttributes(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {
		StartupInitializer.initEffectiveAttributes(sessionController, this);
		StartupInitializer.cloneEffectiveAttributes(sessionController);
	}

	/**
	 * ReInit the effectiveAttributes.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void reInitEffectiveAttributes(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		// Every known class id gets at least an empty attribute table, so lookups for classes
		// added after startup do not return null. The existing tables are reused and then wrapped
		// again.
		Hashtable effectiveAttributes = sessionController.getEffectiveAttributes().getHashtable();
		Enumeration enumeration = sessionController.getAllClassObjects().keys();

		while (enumeration.hasMoreElements()) {
			Long classId = (Long) enumeration.nextElement();
			if (!effectiveAttributes.containsKey(classId)) {
				effectiveAttributes.put(classId, new Hashtable<>());
			}
		}
		sessionController.setEffectiveAttributes(
				new ApplicationHashtable(sessionController, effectiveAttributes, ApplicationHashtable.HASHTYPE_EFFECTIVEATTRIBUTESOBJECTS));
	}

	/**
	 * Init the format objects.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void initFormatObjects(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		StartupInitializer.initFormatObjects(sessionController, this);
		StartupInitializer.cloneFormatObjects(sessionController);

	}

	/**
	 * Init class objects.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void initClassObjects(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		StartupInitializer.initClassObjects(sessionController, this);
		StartupInitializer.cloneClassObjects(sessionController);
	}

	/**
	 * Method to store the given source hashtable to the destination hashtable.
	 * 
	 * @param sourceHash The source hashtable
	 * @param destHash   The destination hashtable
	 */
	public void mergeHashTables(Hashtable sourceHash, Hashtable destHash) {
		Object key, value;

		// Entries of the source overwrite entries with equal keys in the destination.
		for (Enumeration enumeration = sourceHash.keys(); enumeration.hasMoreElements();) {
			key = enumeration.nextElement();
			value = sourceHash.get(key);
			destHash.put(key, value);
		}
	}

	/**
	 * Method to get all attributes.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param allAttrHash       The hashtable to store the attributes.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void getAllAttributes(SessionController sessionController, ClassObjectClientBean co, Hashtable allAttrHash)
			throws java.rmi.RemoteException, java.lang.Exception {

		ClassObjectClientBean coSuper;
		Hashtable effAttrHash;

		// Starts at the given class and merges upward. A superclass entry therefore overwrites a
		// subclass entry with the same attribute name. The loop stops at the class that is its own
		// superclass.
		for (;;) {
			effAttrHash = co.getEffectiveAttributes();
			mergeHashTables(effAttrHash, allAttrHash);

			coSuper = (ClassObjectClientBean) co.getAttribute(ClassObjectClientBean.SUPERCLASS_ATTRIBUTE)
					.getDataBaseObjectClientBean(sessionController);
			if (coSuper.getId().longValue() == co.getId().longValue()) {
				break;
			}
			co = coSuper;
		}
	}

	/**
	 * Gets the class id for the specified attribute name. Method for optimized
	 * search
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param attrName          The name of the attribute.
	 * @param classId           The class object id.
	 * @return Long The name of the class where the attribute was defined.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public Long findClassIdByAttribute(SessionController sessionController, String attrName, Long classId)
			throws java.rmi.RemoteException, java.lang.Exception {
		ApplicationHashtable allAttributes = sessionController.getAllAttributes();
		// A class id without an entry yields null here, and the next line then throws.
		Hashtable allAttr = (Hashtable) allAttributes.get(sessionController, classId);
		AttributeObjectClientBean ao = (AttributeObjectClientBean) allAttr.get(attrName);
		return (ao != null ? ao.getClassId() : null);
	}

	/**
	 * Gets all attributes for the specified class id and his superclasses.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param classId           The class id of the requested class object.
	 * @return Hashtable A hashtable with all attributes for the class with the
	 *         specified id.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public Hashtable getAllAttributesFromClassId(SessionController sessionController, Long classId)
			throws java.rmi.RemoteException, java.lang.Exception {
		Hashtable hRet = (Hashtable) sessionController.getEffectiveAttributes().get(sessionController, classId);
		// An unknown class id yields an empty table, never null.
		hRet = (hRet == null ? new Hashtable<>() : hRet);
		return (hRet);
	}

	/**
	 * Selects the class object for the specified id.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param id                The id of the requested class object.
	 * @return ClassObjectClientBean The class object interface faced bean.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public ClassObjectClientBean getClassObjectOld(SessionController sessionController, Long id)
			throws java.rmi.RemoteException, java.lang.Exception {
		return ((ClassObjectClientBean) sessionController.getAllClassObjects().get(sessionController, id));
	}

	/**
	 * Selects the class object for the specified name.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param name              The class object name.
	 * @return ClassObjectClientBean The class object interface faced bean.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public ClassObjectClientBean getClassObjectOld(SessionController sessionController, String name)
			throws java.rmi.RemoteException, java.lang.Exception {
		// Class names are stored upper-case in the by-name table, so the lookup is
		// case-insensitive.
		name = name.toUpperCase();
		return ((ClassObjectClientBean) sessionController.getAllClassObjectsByName().get(sessionController, name));
	}

	/**
	 * Internal method to init the Container.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	private void performInitialization(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {
		// Set initialized true very early, so no other session starts init too.
		System.err.println("Set is initialized");
		sessionController.getSystemSessionContainerAccessor().setIsInitialized(true);

		System.err.println("init effective attr");
		initEffectiveAttributes(sessionController);

		System.err.println("initClassObjects");
		initClassObjects(sessionController);

		System.err.println("init format objects");
		initFormatObjects(sessionController);

		System.err.println("finished init");
	}

	/**
	 * Inits the Container.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void initApplicationContainer(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		// Double check. The initialized flag is not checked again inside the lock. Only the state
		// of StartupInitializer.effectiveAttributes decides whether the synchronized path runs.
		if (sessionController.getSystemSessionContainerAccessor().getIsInitialized() == false) {
			boolean doItNotSynchronized = true;

			// Synchronisation von init container ueber StartupInitializer
			synchronized (StartupInitializer.synchronizerGlobal) {
				if (StartupInitializer.effectiveAttributes == null) {
					System.err.println("Synchronized init");
					performInitialization(sessionController);
					doItNotSynchronized = false;
				}
			}

			// When StartupInitializer already holds data, initialization still runs, but outside
			// the lock. It refills this container from the already loaded startup data.
			if (doItNotSynchronized) {
				System.err.println("Not Synchronized init");
				performInitialization(sessionController);
			}
		} else {
			System.err.println("container is already initialized");
		}
	}

	/**
	 * Reinitializes the start data.
	 * 
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void reInitStartup() throws java.rmi.RemoteException, java.lang.Exception {
		StartupInitializer.reInit();
	}

	/**
	 * Inits the session controler completly.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param credential        The credential to check.
	 * @return InitSessionReturnBean
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public InitSessionReturnBean initSession(SessionController sessionController, CredentialObject credential)
			throws java.rmi.RemoteException, java.lang.Exception {
		InitSessionReturnBean retBean = new InitSessionReturnBean();
		LocatorHelper lh = LocatorHelper.getInstance();
		// Marks the locator as running inside the container before any credential work.
		lh.setIsContainer(true);

		CredentialManager cm = BaseCredentialManager.getCredentialManager(credential);

		boolean checkCred = false;

		long time = System.currentTimeMillis();
		// A missing credential manager counts as a failed check.
		checkCred = (cm != null ? cm.checkCredential(credential) : false);
		System.err.println("checkCredential: " + (System.currentTimeMillis() - time));
		if (checkCred == false) {
			ExceptionUtils.handleException("Invalid credential, username or password wrong.",
					"valdator.roi.remote.exception.InvalidCredential", ExceptionUtils.INVALIDCREDENTIAL_CODE);
		} else {
			time = System.currentTimeMillis();
			sessionController.initDirectoryUserObject(credential.getUserName());
			System.err.println("initDirectoryUserObject: " + (System.currentTimeMillis() - time));
		}
		retBean.setServerTime(System.currentTimeMillis());
		// If handleException returns instead of throwing, execution continues here and the session
		// is registered even though the credential was rejected.
		retBean.setUserName(credential.getUserName());

		// Store the sessionController in the sessionHolder
		SessionHolder sessionHolder = SessionHolder.getInstance();
		// Sessions are registered under the decimal string form of the session id.
		sessionHolder.addSession("" + sessionController.getSessionId(), sessionController);

		return retBean;
	}

	/**
	 * Used for getting an alternative nt password.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param credential        The credential used for the nt password string
	 *                          parsing.
	 * @return String NT Password string.
	 * @exception java.rmi.RemoteException
	 * @exception java.lang.Exception
	 */
	public String getEncodedNTPassword(SessionController sessionController, CredentialObject credential)
			throws java.rmi.RemoteException, java.lang.Exception {

		CredentialManager cm = BaseCredentialManager.getCredentialManager(credential);
		return cm.getNtPassword(sessionController, credential.getUserName());
	}

	/**
	 * Gets an array of special attribute values.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param tablename         The table name of the requested attribute array.
	 * @param dataType          The data type of the attribute value to retrieve.
	 * @param valueType         The value type of the attribute.
	 * @param objectId          The object id.
	 * @param attributeId       The attribute id.
	 * @return Object[] Array of the specified values.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public Object getAttributeArray(SessionController sessionController, String tablename, String dataType,
			String valueType, Long objectId, Long attributeId) throws java.rmi.RemoteException, java.lang.Exception {
		Object o = null;
		AttributeValueArrayDBUtils avdbu = new AttributeValueArrayDBUtils();
		o = avdbu.getAttributeArrayFromDB(sessionController, tablename, dataType, valueType, objectId, attributeId);
		return (o);
	}

	/**
	 * Gets the format object for the specified extension.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param extension         The extension to search a format.
	 * @return FormatObjectClientBean The format object bean for the given extension
	 *         name.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public FormatObjectClientBean getFormatByExtension(SessionController sessionController, String extension)
			throws java.rmi.RemoteException, java.lang.Exception {
		ApplicationHashtable allFormatObjects = sessionController.getAllFormatObjects();
		// A null extension or an upper-cased key not found in the cache triggers a reload attempt.
		// Keys in the format cache are upper-case.
		if (extension == null || !allFormatObjects.containsKey(extension.toUpperCase())) {
			// If not cached, load it from the database (at most once per minute).
			if (extension != null && System.currentTimeMillis() - lastFormatSelectTime > 60000) {
				lastFormatSelectTime = System.currentTimeMillis();
				SuperObjectClientBean[] formatObject = sessionController.getSuperObjectByAttribute(sessionController,
						FormatObjectClientBean.EXTENSION_ATTRIBUTE, extension, true,
						sessionController.getClassObject(FormatObjectClientBean.CLASS_NAME));
				if (formatObject != null && formatObject.length > 0) {
					FormatObjectClientBean focb = (FormatObjectClientBean) formatObject[0];
					// The first match wins when several format objects share the extension. The
					// cache and the startup data are both updated.
					allFormatObjects.put(extension.toUpperCase(), focb);

					StartupInitializer.addFormat(extension, focb);
					System.err.println("FormatObjects reinitialized for " + extension);
				}
				if (extension == null || !allFormatObjects.containsKey(extension.toUpperCase())) {
					extension = "UNKNOWN FORMAT";
				}
			} else {
				extension = "UNKNOWN FORMAT";
			}
		}
		// From here on, extension is never null, because every null path above replaced it with
		// the fallback key.
		extension = extension.toUpperCase();
		return ((FormatObjectClientBean) allFormatObjects.get(sessionController, extension));
	}

	/**
	 * Gets the super objects for the given value filters and classname restrictions.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param classObject       The class object where to start the search.
	 * @param attributeName     The attribute names to search value.
	 * @param value             The values to specified attributes to search values.
	 * @param qualification     The qualification value for the search objects
	 *                          check.
	 * @param ignorecase        Ignorecase flag arry.
	 * @param clause            The clause description of the search.
	 * @param sortAttribute     Sort attribute names, order from the top value to
	 *                          the bottom.
	 * @param sortOrder         The sort order SearchElement.ASCENDING
	 *                          SearchElement.DESCENDING
	 * @return SuperObjectClientBean[]
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public SuperObjectClientBean[] getSuperObjectByAttributes(SessionController sessionController,
			ClassObjectClientBean classObject, // fuer Startklasse
			java.lang.String[] attributeName, java.lang.Object[] value, int[] qualification, boolean[] ignorecase,
			int[] clause, java.lang.String[] sortAttribute, int[] sortOrder)
			throws java.rmi.RemoteException, java.lang.Exception {

		SuperObjectClientBean[] soRet = null;

		ClassObjectClientBean coRoot = sessionController.getRootClassObjectFromClassId(classObject.getId());

		Long[] attClassIDs = null;
		ClassObjectClientBean[] attClassObjects = null;
		Hashtable classNameHash = new Hashtable(); // name, ClassObjectClientBean
		// classNameVec keeps the join order and classNameHash drops duplicates. The root class
		// always comes first, then the start class, then the classes that define the searched
		// attributes.
		classNameHash.put(coRoot.getName(), coRoot);
		Vector classNameVec = new Vector();
		classNameVec.addElement(coRoot.getName());

		if (!classNameHash.containsKey(classObject.getName())) {
			classNameHash.put(classObject.getName(), classObject);
			classNameVec.addElement(classObject.getName());
		}

		int lenAttr = 0;
		if (attributeName != null) {
			lenAttr = attributeName.length;
			attClassIDs = new Long[lenAttr];
			attClassObjects = new ClassObjectClientBean[lenAttr];
			for (int i = 0; i < lenAttr; i += 1) {
				// Attribute names are upper-cased for lookup, but the original spelling is passed
				// to setAttributeData below.
				attClassIDs[i] = sessionController.findClassIdByAttribute(attributeName[i].toUpperCase(),
						classObject.getId());
				attClassObjects[i] = sessionController.getClassObject(attClassIDs[i]);
				if (!classNameHash.containsKey(attClassObjects[i].getName())) {
					classNameHash.put(attClassObjects[i].getName(), attClassObjects[i]);
					classNameVec.addElement(attClassObjects[i].getName());
				}
			}
		}

		SearchClass sc = new SearchClass(sessionController);
		sc.setBindOn();

		int len = classNameVec.size();
		String classNameArr[] = new String[len];
		for (int i = 0; i < len; i += 1) {
			classNameArr[i] = (String) classNameVec.elementAt(i);
		}
		sc.setClassname(classNameArr);

		// The classes are chained: each is joined to the one before it. Every join after the first
		// needs an explicit AND. Example: three classes give two joins and one AND.
		for (int i = 1; i < len; i += 1) {
			sc.setJoin(classNameArr[i - 1], null, classNameArr[i], null);
			if (i > 1) {
				sc.setSearchClauseAND();
			}
		}

		if (attributeName != null) {

			len = attributeName.length;
			for (int i = 0; i < len; i += 1) {

				// value, qualification, ignorecase and clause must have at least as many entries
				// as attributeName, or an ArrayIndexOutOfBoundsException follows.
				sc.setAttributeData(attClassObjects[i].getName(), attributeName[i], value[i], qualification[i],
						ignorecase[i]);

				sc.setSearchClause(clause[i]);
			}

			// clause may hold more entries than attributes; the extra clause entries are appended
			// after the attribute conditions.
			int lenC = clause.length;
			for (int i = len; i < lenC; i += 1) {
				sc.setSearchClause(clause[i]);
			}
		}

		String[] sortClassnames = null;
		int lenAttrSort = 0;
		if (sortAttribute != null) {
			lenAttrSort = sortAttribute.length;
			sortClassnames = new String[lenAttrSort];
			for (int i = 0; i < lenAttrSort; i++) {
				sortClassnames[i] = sessionController.getClassObject(
						sessionController.findClassIdByAttribute(sortAttribute[i].toUpperCase(), classObject.getId()))
						.getName();
			}
		}

		// Sorting applies only when both sortAttribute and sortOrder are given. sortOrder is
		// matched to the attributes by index.
		if (sortClassnames != null && (sortAttribute != null) && (sortOrder != null)) {
			sc.setSortSpezification(sortClassnames, sortAttribute, sortOrder);
		}

		sc.openSearch(coRoot.getName());

		// The global-object branch tests the database object name, while the other two test the
		// class name. A root that matches none of them returns null.
		if (coRoot.getDataBaseObjectName().equalsIgnoreCase(GlobalObjectClientBean.CLASS_NAME)) {
			soRet = sc.getItems();
		} else if (coRoot.getName().equalsIgnoreCase(InternalObjectClientBean.CLASS_NAME)) {
			soRet = sc.getItemsInternalObject();
		} else if (coRoot.getName().equalsIgnoreCase(DataBaseObjectClientBean.CLASS_NAME)) {
			soRet = sc.getItemsDataBaseObject();
		}
		return (soRet);

	}

	/**
	 * Gets the super objects to specified class object and attribute name whose
	 * attribute equals the given value.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param attributeName     The name of the attribute.
	 * @param value             The value of the attribute.
	 * @param classObject       The class object of the attribute.
	 * @param ignoreCase        Boolean flag if set, ignore case.
	 * @return SuperObjectClientBean[] Array of client beans.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sessionController,
			java.lang.String attributeName, Object value, boolean ignoreCase, ClassObjectClientBean classObject) // fuer
																													// Startklasse
			throws java.rmi.RemoteException, java.lang.Exception {

		return (getSuperObjectByAttribute(sessionController, attributeName, value, ignoreCase, "=", classObject));
	}

	/**
	 * Gets the super object for the specified attributes.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param attributeName     The name of the attribute.
	 * @param value             The value of the attribute.
	 * @param operator          The operator.
	 * @param classObject       The class object where to search.
	 * @return SuperObjectClientBean[] Array of client beans.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sessionController,
			java.lang.String attributeName, Object value, boolean ignoreCase, java.lang.String operator,
			ClassObjectClientBean classObject) // fuer Startklasse
			throws java.rmi.RemoteException, java.lang.Exception {

		long time = System.currentTimeMillis();

		SuperObjectClientBean[] soRet = null;

		ClassObjectClientBean coRoot = sessionController // fuer Startklasse
				.getRootClassObjectFromClassId(classObject.getId());

		long time1 = System.currentTimeMillis();

		time = System.currentTimeMillis();
		// The time and time1 values are measured but never used in this method.
		Long attClassID = sessionController.findClassIdByAttribute(attributeName.toUpperCase(), classObject.getId());
		time1 = System.currentTimeMillis();
		time = System.currentTimeMillis();
		ClassObjectClientBean coAtt = sessionController.getClassObject(attClassID);
		time1 = System.currentTimeMillis();
		time = System.currentTimeMillis();

		SearchClass sc = new SearchClass(sessionController);
		sc.setBindOn();
		time1 = System.currentTimeMillis();
		boolean setNoAnd = true;
		// Decides how many classes are joined. When the attribute lives on the start class or on
		// the root, one class (if they coincide) or two classes are enough. Otherwise a
		// three-class chain root→attribute class→start class is needed, with an AND between the
		// two joins.
		if ((attClassID.longValue() == classObject.getId().longValue())
				|| (attClassID.longValue() == coRoot.getId().longValue())) {
			if (classObject.getId().longValue() != coRoot.getId().longValue()) {
				String classArr[] = new String[2];
				classArr[0] = coRoot.getName();
				classArr[1] = classObject.getName();
				sc.setClassname(classArr);
				sc.setJoin(classArr[0], null, classArr[1], null);
			} else {
				String classArr[] = new String[1];
				classArr[0] = coRoot.getName();
				sc.setClassname(classArr);
				// With a single class there is no join, so the attribute condition must not be
				// preceded by an AND.
				setNoAnd = false;
			}
		} else {
			String classArr[] = new String[3];
			classArr[0] = coRoot.getName();
			classArr[1] = coAtt.getName();
			classArr[2] = classObject.getName();
			sc.setClassname(classArr);
			sc.setJoin(classArr[0], null, classArr[1], null);
			sc.setJoin(classArr[1], null, classArr[2], null);
			sc.setSearchClauseAND();
		}

		time1 = System.currentTimeMillis();
		// A null value adds no condition, so every object of the joined classes is returned.
		if (value != null) {
			// A String containing % is always searched with LIKE, whatever operator was
			// requested.
			if (((value instanceof String) && (((String) value).indexOf("%") >= 0))) {
				sc.setAttributeLIKE(coAtt.getName(), attributeName, value, ignoreCase);
			} else if (operator.equals("=")) {
				sc.setAttributeEQUAL(coAtt.getName(), attributeName, value, ignoreCase);
			} else if (operator.equals(">")) {
				sc.setAttributeGREATER_THAN(coAtt.getName(), attributeName, value, ignoreCase);
			} else if (operator.equals("<")) {
				sc.setAttributeLESS_THAN(coAtt.getName(), attributeName, value, ignoreCase);
			} else if (operator.equals(">=")) {
				sc.setAttributeGREATER_THAN_EQUAL(coAtt.getName(), attributeName, value, ignoreCase);
			} else if (operator.equals("<=")) {
				sc.setAttributeLESS_THAN_EQUAL(coAtt.getName(), attributeName, value, ignoreCase);
			}
			if (setNoAnd == true) {
				sc.setSearchClauseAND();
			}
		}
		time1 = System.currentTimeMillis();
		sc.openSearch(coRoot.getName());
		time1 = System.currentTimeMillis();
		if (coRoot.getDataBaseObjectName().equalsIgnoreCase(GlobalObjectClientBean.CLASS_NAME)) {
			time = System.currentTimeMillis();
			soRet = sc.getItems();
			time1 = System.currentTimeMillis();
		} else if (coRoot.getName().equalsIgnoreCase(InternalObjectClientBean.CLASS_NAME)) {
			soRet = sc.getItemsInternalObject();
		} else if (coRoot.getName().equalsIgnoreCase(DataBaseObjectClientBean.CLASS_NAME)) {
			soRet = sc.getItemsDataBaseObject();
		}
		return (soRet);

	}

	/**
	 * Method to add a new credential to this environment.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param credential        The credential object to store into.
	 * @param credentialCaller  The credential caller object.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void createCredential(SessionController sessionController, CredentialObject credential,
			CredentialCallerBean credentialCaller) throws java.rmi.RemoteException, java.lang.Exception {

		CredentialConfig config = BaseCredentialManager.getCredentialConfig(credential.getCredentialManager());
		CredentialManager cm = BaseCredentialManager.getCredentialManager(config);

		cm.createCredential(sessionController, credential, credentialCaller);
	}

	/**
	 * Method to change the credential
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param userName          The user name.
	 * @param oldCredential     The old credential name
	 * @param newCredential     The new credential name.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void changeCredential(SessionController sessionController, String userName, String oldCredential,
			String newCredential) throws java.rmi.RemoteException, java.lang.Exception {
		System.err.println("Change the credential manager from " + oldCredential + " to " + newCredential);
		CredentialConfig oldConfig = BaseCredentialManager.getCredentialConfig(oldCredential);
		CredentialManager oldCM = BaseCredentialManager.getCredentialManager(oldConfig);
		CredentialConfig newConfig = BaseCredentialManager.getCredentialConfig(newCredential);
		CredentialManager newCM = BaseCredentialManager.getCredentialManager(newConfig);
		CredentialInfoBean credInfo = null;
		try {
			// If the lookup fails and handleException returns, credInfo stays null, the old
			// credential is still cleaned up and null is passed to the new manager.
			credInfo = oldCM.getCredentialInfo(sessionController, userName);
		} catch (Exception e) {
			ExceptionUtils.handleException(e,
					"The credential for user '" + userName + "' could could not be found in the credential manager '"
							+ oldCredential + "'. Please enter a password to recreate the credential.",
					"valdator.roi.remote.exception.CredentialNotFound", ExceptionUtils.CREDENTIALNOTFOUND_CODE);
		}
		// The old entry is removed before the new one is written. If setCredentialInfo fails,
		// the entry is written back to the old manager.
		oldCM.cleanUpCredential(sessionController, userName);
		try {
			newCM.setCredentialInfo(sessionController, credInfo);
		} catch (Exception e) {
			oldCM.setCredentialInfo(sessionController, credInfo);
			throw e;
		}
	}

	/**
	 * sets the alias for the given user name.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param userName          The user name.
	 * @param aliases           The aliases.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void changeAliases(SessionController sessionController, String userName, String[] aliases)
			throws java.rmi.RemoteException, java.lang.Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(userName);
		CredentialManager cm = BaseCredentialManager.getCredentialManager(credential);
		cm.changeAliases(sessionController, userName, aliases);
	}

	/**
	 * Gets the alias for the given user name.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param userName          The user name.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public String[] getAliases(SessionController sessionController, String userName)
			throws java.rmi.RemoteException, java.lang.Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(userName);
		CredentialManager cm = BaseCredentialManager.getCredentialManager(credential);
		return (cm.getAliases(sessionController, userName));

	}

	/**
	 * Change the password for the given user name.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param userName          The user name.
	 * @param password          The password.
	 * @param credentialCaller  The credential caller object..
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void changePassword(SessionController sessionController, String userName, String password,
			CredentialCallerBean credentialCaller) throws java.rmi.RemoteException, java.lang.Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(userName);
		CredentialManager cm = BaseCredentialManager.getCredentialManager(credential);
		cm.changePassword(sessionController, userName, password, credentialCaller);
	}

	/**
	 * Updates the passwords for the specified directory user object.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param du                The directory user object.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public boolean updatePasswords(SessionController sessionController, DirectoryUserObjectClientBean du)
			throws java.rmi.RemoteException, java.lang.Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(du.getName());
		// The cast requires the manager chosen for this user to be a BaseCredentialManager
		// subclass, or a ClassCastException is thrown.
		BaseCredentialManager cm = (BaseCredentialManager) BaseCredentialManager.getCredentialManager(credential);
		return (cm.updatePasswords(sessionController, du));
	}

	/**
	 * Changes the password of the given user to DES encoding.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param userName          The user name.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void changePasswordToDes(SessionController sessionController, String userName)
			throws java.rmi.RemoteException, java.lang.Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(userName);
		CredentialManager cm = BaseCredentialManager.getCredentialManager(credential);
		cm.changePasswordToDes(sessionController, userName);
	}

	/**
	 * Method to change the user name.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param oldUserName       The old user name.
	 * @param newUserName       The new user name.
	 * @param credentialCaller  The credential caller bean.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void changeDistinguisheName(SessionController sessionController, String oldUserName, String newUserName,
			CredentialCallerBean credentialCaller) throws java.rmi.RemoteException, java.lang.Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(oldUserName);
		CredentialManager cm = BaseCredentialManager.getCredentialManager(credential);
		cm.changeDistinguisheName(sessionController, oldUserName, newUserName, credentialCaller);
	}

	/**
	 * UpdateMethode for classobject. Adds the new attributes of the definition as
	 * columns to the table of the class object.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param def               The definition to describe all new attributes of the
	 *                          specified
	 * @param classObject       The class container object.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	private void updateClassObject(SessionController sessionController, SuperObjectClientBeanDefinition def,
			ClassObjectClientBean classObject) throws java.rmi.RemoteException, java.lang.Exception {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ConnectionUtils cu = null;
		String alterTableStmt = "";
		try {
			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();

			ClassObjectClientBeanDefinition classDef = (ClassObjectClientBeanDefinition) def;
			Vector vAllAttributes = classDef.getAllAttributeDefinitions();
			int len = vAllAttributes.size();
			Vector vAttributeObjects = new Vector();
			// The attribute objects are created before ALTER TABLE runs. If a later statement
			// fails, the earlier attribute objects and columns remain.
			for (int i = 0; i < len; i += 1) {
				AttributeObjectClientBeanDefinition attrDef = (AttributeObjectClientBeanDefinition) vAllAttributes
						.elementAt(i);
				attrDef.setClassObject(classObject);

				vAttributeObjects.addElement(sessionController.createDataBaseObject(attrDef));

			}
			Vector vIndex = new Vector();
			Vector vUnique = new Vector();
			DatabaseUtils dbu = new DatabaseUtils();
			DatabaseInterface dbi = dbu.getDatabaseInterfaceImpl();
			len = vAttributeObjects.size();

			for (int i = 0; i < len; i += 1) {
				AttributeObjectClientBean attrObject = (AttributeObjectClientBean) vAttributeObjects.elementAt(i);
				alterTableStmt = dbi.getAlterTableAddColumn(classObject.getDataBaseObjectName(), attrObject);

				// One ALTER TABLE per attribute, executed immediately. A failure stops the loop,
				// and the error message carries only the last statement built.
				pstmt = conn.prepareStatement(alterTableStmt);
				pstmt.execute();
				pstmt.close();
				pstmt = null;

				if (attrObject.getIndexed()) {
					vIndex.addElement(attrObject);
				}
				if (attrObject.getIsUnique()) {
					vUnique.addElement(attrObject);
				}
			}

			// Plain indexes are created before unique ones. Both are created after all columns
			// exist.
			createIndexToTable(dbi, vIndex, classObject, conn, pstmt, "IDX_", false);
			createIndexToTable(dbi, vUnique, classObject, conn, pstmt, "UNIQUE_", true);

		} catch (Exception e) {
			String message = e.getMessage();
			message += "\nStatement : \n" + alterTableStmt;
			ExceptionUtils.handleException(message, "valdator.roi.remote.exception.UnKnown", ExceptionUtils.UNKNOWN_CODE);
		} finally {

			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * CreateMethode for classobjects. This method is called if a new class object
	 * was created; it creates the table, primary key and indexes for it.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param def               The definition to describe all new attributes of the
	 *                          specified
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	private void createClassObject(SessionController sessionController, SuperObjectClientBeanDefinition def,
			ClassObjectClientBean classObject) throws java.rmi.RemoteException, java.lang.Exception {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ConnectionUtils cu = null;
		String createTableStmt = "";
		try {
			ClassObjectClientBeanDefinition classDef = (ClassObjectClientBeanDefinition) def;
			Vector vAllAttributes = classDef.getAllAttributeDefinitions();
			int len = vAllAttributes.size();
			Vector vAttributeObjects = new Vector();
			for (int i = 0; i < len; i += 1) {
				AttributeObjectClientBeanDefinition attrDef = (AttributeObjectClientBeanDefinition) vAllAttributes
						.elementAt(i);
				attrDef.setClassObject(classObject);

				// Attribute objects are created before the connection is opened. If that fails, cu
				// is still null and the finally block hides the NullPointerException.
				vAttributeObjects.addElement(sessionController.createDataBaseObject(attrDef));

			}

			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();

			Vector vIndex = new Vector();
			Vector vUnique = new Vector();
			DatabaseUtils dbu = new DatabaseUtils();
			DatabaseInterface dbi = dbu.getDatabaseInterfaceImpl();
			createTableStmt = dbi.getCreateTableBeginStatement(classObject.getDataBaseObjectName());
			len = vAttributeObjects.size();
			for (int i = 0; i < len; i += 1) {

				// The comma comes before each attribute, so the begin statement must end right
				// after its last column (presumably the id column) without a trailing comma.
				createTableStmt += ",";
				AttributeObjectClientBean attrObject = (AttributeObjectClientBean) vAttributeObjects.elementAt(i);
				String dataType = attrObject.getDataType();
				createTableStmt += dbi.getTableAttribute(dataType, attrObject);

				if (attrObject.getIndexed()) {
					vIndex.addElement(attrObject);
				}
				if (attrObject.getIsUnique()) {
					vUnique.addElement(attrObject);
				}
			}

			createTableStmt += dbi.getCreateTableEndStatement(classObject.getDataBaseObjectName());

			pstmt = conn.prepareStatement(createTableStmt);
			pstmt.execute();
			pstmt.close();
			pstmt = null;

			String primaryKeyStatement = dbi.getPrimaryKeyStatement(classObject.getDataBaseObjectName());

			// A database interface may return null here to skip a separate primary key statement.
			if (primaryKeyStatement != null) {
				pstmt = conn.prepareStatement(primaryKeyStatement);
				pstmt.execute();
				pstmt.close();
				pstmt = null;
			}

			createIndexToTable(dbi, vIndex, classObject, conn, pstmt, "IDX_", false);
			createIndexToTable(dbi, vUnique, classObject, conn, pstmt, "UNIQUE_", true);

		} catch (Exception e) {
			String message = e.getMessage();
			message += "\nStatement : \n" + createTableStmt;
			ExceptionUtils.handleException(message, "valdator.roi.remote.exception.UnKnown", ExceptionUtils.UNKNOWN_CODE);
		} finally {

			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			} catch (Exception e) {
			}
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Writes the index to the table if it is specified in the params.Index
	 * dictionary entries are absolutly determine by every vector element object.
	 * 
	 * @param dbi             The data base interface ref.
	 * @param vIndex          Vector where is store every object definition for the
	 *                        index.
	 * @param classObject     Class object with the specified table name.
	 * @param conn            The connection ref.
	 * @param pstmt           The statement ref.
	 * @param indexNameOffset Offset for the index.
	 * @param isUnique
	 * @throws Exception
	 */
	private void createIndexToTable(DatabaseInterface dbi, Vector vIndex, ClassObjectClientBean classObject,
			Connection conn, PreparedStatement pstmt, String indexNameOffset, boolean isUnique) throws Exception {

		int len = vIndex.size();
		for (int i = 0; i < len; i += 1) {
			AttributeObjectClientBean attributeObjectClientBean = (AttributeObjectClientBean) vIndex.elementAt(i);

			// Index names are the prefix plus the attribute id, for example "IDX_" and 1234 give
			// IDX_1234. The column list is the attribute's own column name unless an explicit
			// indexed-object list is set. Both are upper-cased.
			String createIndexStatement = dbi.getCreateIndexStatement(classObject.getDataBaseObjectName(),
					indexNameOffset + attributeObjectClientBean.getId().longValue(),
					(attributeObjectClientBean.getIndexedDataBaseObjects() == null
							|| ((attributeObjectClientBean.getIndexedDataBaseObjects() != null)
									&& (attributeObjectClientBean.getIndexedDataBaseObjects().length() < 1))
											? attributeObjectClientBean.getDataBaseObjectName().toUpperCase()
											: attributeObjectClientBean.getIndexedDataBaseObjects().toUpperCase()),
					isUnique);

			// A null statement means the database interface does not support this index, and it is
			// skipped.
			if (createIndexStatement != null) {
				// pstmt is a parameter, so assigning it here does not update the caller's
				// variable. A statement left open after an exception is not closed by the caller's
				// finally.
				pstmt = conn.prepareStatement(createIndexStatement);
				pstmt.execute();
				pstmt.close();
				pstmt = null;
			}
		}
	}

	/**
	 * updates the acl to all global objects which are specified by the
	 * offsetForParentClientBean.
	 * 
	 * @param sessionController         The instance of the session controler.
	 * @param offsetForParentClientBean The parent bean to the parents ref to
	 *                                  update the acl
	 * @param clientBean                The client bean to check the first
	 *                                  associated relation.
	 * @param newAcl                    The new acl to store if the condition is
	 *                                  true.
	 * @param doNotCheckClientBean      The parent where not check the new acl
	 *                                  relation.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void updateFirstAssociatedAclRelation(SessionController sessionController,
			GlobalObjectClientBean offsetForParentClientBean, GlobalObjectClientBean clientBean,
			AccessControlListObjectClientBean newAcl, GlobalObjectClientBean doNotCheckClientBean)
			throws java.rmi.RemoteException, java.lang.Exception {

		// 0 stands for "no parent excluded", which assumes no real object has id 0.
		long doNotCheckId = 0;
		if (doNotCheckClientBean != null) {
			doNotCheckId = doNotCheckClientBean.getId();
		}

		if (clientBean != null && newAcl != null) {

			// clone reads adminFlag through getAdminFlag, so the flag must be true exactly while
			// clone runs. The flag is an instance field and is not synchronized, so it relies on
			// the container serializing calls on this bean. If clone throws, adminFlag stays true.
			adminFlag = true; // Set admin rights for cloned session controler
			SessionController cloneSessionController = sessionController.clone(this);
			adminFlag = false; // Reset admin rights
			GlobalObjectClientBean myClientBean = cloneSessionController.getGlobalObjectById(clientBean.getId());
			GlobalObjectClientBean myOffsetForParentClientBean = cloneSessionController
					.getGlobalObjectById(offsetForParentClientBean.getId());

			if (myClientBean != null && myOffsetForParentClientBean != null) {
				AccessControlListObjectClientBean myOldAcl = myClientBean.getAcl();
				AccessControlListObjectClientBean myNewAcl = (AccessControlListObjectClientBean) (cloneSessionController
						.getGlobalObjectById(newAcl.getId()));

				// The object's first-association entry is removed from the old ACL before the new
				// one may be added. When no qualifying parent is found, the object ends up with no
				// first-association relation.
				FirstAssociatedRelationObjectClientBean rel = myOldAcl
						.getFirstAssociatedRelationObject(myClientBean);
				if (rel != null) {
					myOldAcl.removeRelationship(rel);
				}
				FolderObjectClientBean[] parents = myOffsetForParentClientBean.getParents();
				if (parents != null) {
					int len = parents.length;
					for (int i = 0; i < len; i += 1) {
						// The new ACL is recorded as a first association only when some parent
						// other than the excluded one has a different ACL. The first such parent
						// ends the loop.
						if (parents[i].getId().longValue() != doNotCheckId) {
							AccessControlListObjectClientBean myParentAcl = parents[i].getAcl();
							if (myParentAcl.getId().longValue() != myNewAcl.getId().longValue()) {
								// Perform update here.
								myNewAcl.addFirstAssociatedRelationObject(myClientBean);
								break;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Creates a newly directory user object by the specified user manage bean
	 * definition class.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param userManagerBean   The user manager bean definition.
	 * @return DirectoryUserObjectClientBean the created user object.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public DirectoryUserObjectClientBean createUser(SessionController sessionController,
			UserManagerBean userManagerBean) throws java.rmi.RemoteException, java.lang.Exception {

		// The same admin-flag handshake as in updateFirstAssociatedAclRelation: the user is
		// created through an admin clone of the caller's session.
		adminFlag = true;
		SessionController cloneSC = sessionController.clone(this);
		adminFlag = false;
		UserManager userManager = new UserManager(cloneSC);

		return (userManager.create(userManagerBean));
	}

	/**
	 * gets an array list of objects which may coming from an userId and a specified
	 * classId restriction in an event.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param classNames
	 * @param amount            The amount of returning event objectes
	 * @param eventType
	 * @return ArrayList
	 * @throws RemoteException
	 * @throws Exception
	 */
	public ArrayList getEventAssistanceList(SessionController sessionController, String[] classNames, String eventType,
			int amount) throws RemoteException, Exception {
		ArrayList alRet = null;

		ConnectionUtils cu = null;

		try {
			cu = new ConnectionUtils(sessionController);

			// Each of these event-assistance methods opens its own connection and always closes
			// it, even if the lookup throws. The operations act on the login user's sequence
			// number.
			EventAssistanceUtils eau = new EventAssistanceUtils(cu.getConnection());

			alRet = eau.getUserIds(sessionController.getLoginUser().getUserSequence(), amount, classNames, eventType);

		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				if (cu != null) {
					cu.closeConnection();
				}
			} catch (Exception e) {
			}
		}

		return alRet;
	}

	/**
	 * method to set the event assistance entry to be read.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param objectId          Object id used as primary key
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void setEventAssistanceEntryRead(SessionController sessionController, Long objectId)
			throws RemoteException, Exception {

		ConnectionUtils cu = null;

		try {
			cu = new ConnectionUtils(sessionController);

			EventAssistanceUtils eau = new EventAssistanceUtils(cu.getConnection());

			eau.deleteUserFromId(sessionController.getLoginUser().getUserSequence(), objectId);

		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				if (cu != null) {
					cu.closeConnection();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * method to delete expired objects from the event assistance table.
	 * 
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void eventAssistanceDeleteExpirationObjects(SessionController sessionController)
			throws RemoteException, Exception {

		ConnectionUtils cu = null;

		try {
			cu = new ConnectionUtils(sessionController);

			EventAssistanceUtils eau = new EventAssistanceUtils(cu.getConnection());

			eau.deleteExpirationObjects();

		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				if (cu != null) {
					cu.closeConnection();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * method to set all event assistance entries of the login user to be read.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void setEventAssistanceAllRead(SessionController sessionController) throws RemoteException, Exception {

		ConnectionUtils cu = null;

		try {
			cu = new ConnectionUtils(sessionController);

			EventAssistanceUtils eau = new EventAssistanceUtils(cu.getConnection());

			eau.deleteUserFromAllIds(sessionController.getLoginUser().getUserSequence());

		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				if (cu != null) {
					cu.closeConnection();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the free size from the database.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return size
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public long getFreeDBSize(SessionController sessionController) throws java.rmi.RemoteException, java.lang.Exception {

		Connection conn = null;

		ConnectionUtils cu = null;

		long lFreeDBSize = -1;

		DatabaseUtils du = new DatabaseUtils();

		DatabaseInterface dbi = du.getDatabaseInterfaceImpl();

		try {

			cu = new ConnectionUtils(sessionController);

			conn = cu.getConnection();

			lFreeDBSize = dbi.getFreeDBSize(conn);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}
		return lFreeDBSize;
	}

	/**
	 * Returns the used size from the database.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return size
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public long getDbSize(SessionController sessionController) throws java.rmi.RemoteException, java.lang.Exception {
		// The first caller loads the size synchronously and starts a refresh every 600000 ms (10
		// minutes). The check is not synchronized, so concurrent first callers can each start a
		// timer.
		if (staticDbSize == -1) {
			getDbSizeInternal(); // First time we make it sync
			// new Timer() uses a non-daemon thread, and it is never cancelled from this class.
			Timer timer = new Timer();
			timer.schedule(new DbSizeUpdateTimer(), 600000, 600000);
			// Every 10 minutes the value is updated,
			// in the first 10 minutes the same value is used.
		}
		return staticDbSize;
	}

	/**
	 * Async Threades update here this value
	 * 
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public static synchronized void getDbSizeInternal() throws java.rmi.RemoteException, java.lang.Exception {

		Connection conn = null;

		ConnectionUtils cu = null;

		DatabaseUtils du = new DatabaseUtils();

		DatabaseInterface dbi = du.getDatabaseInterfaceImpl();

		try {

			// Runs without a session controller, because the timer thread has none.
			cu = new ConnectionUtils(); // No sessionController

			conn = cu.getConnection();

			// On failure staticDbSize keeps its old value. It stays -1 if it was never loaded,
			// which makes the next getDbSize call load it again and schedule another timer.
			staticDbSize = dbi.getDbSize(conn);
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}

	}

	/**
	 * Gets the indexcounter from the TOTEXTINDEX table.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return int
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public int getIndexCounter(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		int indexCount = -1;
		Connection conn = null;
		PreparedStatement ps = null;
		ConnectionUtils cu = null;
		ResultSet rs = null;

		DatabaseUtils du = new DatabaseUtils();
		@SuppressWarnings("unused")
		DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
		String select = "select count(*) from TOTEXTINDEX";
		try {

			cu = new ConnectionUtils(sessionController);

			conn = cu.getConnection();

			ps = conn.prepareStatement(select);
			rs = ps.executeQuery();
			// -1 is returned when the count cannot be read, provided handleException does not
			// throw.
			if (rs != null) {
				if (rs.next()) {
					indexCount = rs.getInt(1);
				}
			}

		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				rs.close();
				rs = null;
			} catch (Exception e1) {
			}
			try {
				ps.close();
				ps = null;
			} catch (Exception e1) {
			}
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}
		return indexCount;
	}

	/**
	 * Clears the TOTEXTINDEX table, runs the index statements of the database and
	 * fills the table with the ids of all global objects.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public void initTextIndex(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		ConnectionUtils cu = null;
		ResultSet rs = null;
		DatabaseUtils du = new DatabaseUtils();
		DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
		String select = "select ID from ";

		try {

			cu = new ConnectionUtils(sessionController);

			conn = cu.getConnection();
			// delete everything first
			ps = conn.prepareStatement("delete from TOTEXTINDEX");
			ps.execute();
			ps.close();
			ps = null;

			ps = conn.prepareStatement(dbi.getIndexStatement1());
			ps.execute();
			ps.close();
			ps = null;

			ps = conn.prepareStatement(dbi.getIndexStatement2());
			ps.execute();
			ps.close();
			ps = null;

			ps = conn.prepareStatement(dbi.getIndexStatement3());
			ps.execute();
			ps.close();
			ps = null;

			ps = conn.prepareStatement(dbi.getIndexStatement4());
			ps.execute();
			ps.close();
			ps = null;

			String tablename = sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME)
					.getDataBaseObjectName();
			select += tablename;

			ps = conn.prepareStatement(select);
			rs = ps.executeQuery();
			if (rs != null) {
				ps1 = conn.prepareStatement("insert into TOTEXTINDEX (ID) values (?)");
				while (rs.next()) {
					long myId = rs.getLong(1);
					ps1.setLong(1, myId);
					try {
						// A failing insert (for example a duplicate id) is skipped, so one bad row
						// does not stop the refill.
						ps1.execute();
					} catch (Exception e) {
						// Ignore failing inserts and continue with the next id.
					}
				}
			}

		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				rs.close();
				rs = null;
			} catch (Exception e1) {
			}
			try {
				ps.close();
				ps = null;
			} catch (Exception e1) {
			}
			try {
				ps1.close();
				ps1 = null;
			} catch (Exception e1) {
			}
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Counts the rows of the attribute array tables, the acl tables, all class
	 * object tables and all format tables.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return Hashtable table name to row count
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public Hashtable getAllTableCount(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		Hashtable hRet = new Hashtable();
		ConnectionUtils cu = null;
		Vector allTables = new Vector();
		DatabaseUtils du = new DatabaseUtils();
		DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
		allTables.addElement(dbi.getAvBooleanArrayTableName());
		allTables.addElement(dbi.getAvDateArrayTableName());
		allTables.addElement(dbi.getAvDirectoryObjectArrayTableName());
		allTables.addElement(dbi.getAvDoubleArrayTableName());
		allTables.addElement(dbi.getAvIntegerArrayTableName());
		allTables.addElement(dbi.getAvLongArrayTableName());
		allTables.addElement(dbi.getAvGlobalobjectArrayTableName());
		allTables.addElement(dbi.getAvDatabaseObjectArrayTableName());
		allTables.addElement(dbi.getAvStringArrayTableName());
		allTables.addElement(dbi.getAvInternalObjectArrayTableName());
		allTables.addElement("ACLUSERTABLE");
		allTables.addElement("ACLOBJECTTABLE");

		// Only an admin session with a login user gets counts. Any other caller receives an empty
		// table without an error.
		if (sessionController.getLoginUser() != null && sessionController.isAdminEnabled()) {

			cu = new ConnectionUtils(sessionController);
			Connection conn = null;
			PreparedStatement ps = null;
			PreparedStatement ps2 = null;
			ResultSet rs = null;
			ResultSet rs2 = null;

			try {
				conn = cu.getConnection();
				@SuppressWarnings("unused")
				long userId = sessionController.getLoginUser().getId().longValue();
				ClassObjectClientBean co = sessionController.getClassObject(ClassObjectClientBean.CLASS_NAME);
				Hashtable effectiveAttributes = co.getEffectiveAttributes();

				AttributeObjectClientBean attribute = (AttributeObjectClientBean) effectiveAttributes
						.get(ClassObjectClientBean.DATABASEOBJECTNAME_ATTRIBUTE);

				co.getAttribute(ClassObjectClientBean.DATABASEOBJECTNAME_ATTRIBUTE);

				// The column name and table name come from the class metadata and are concatenated
				// into SQL. The rows name further tables whose sizes are counted below.
				String select = "select " + attribute.getDataBaseObjectName() + " from " + co.getDataBaseObjectName();

				ps = conn.prepareStatement(select);

				rs = ps.executeQuery();
				if (rs != null) {
					while (rs.next()) {
						String tableName = rs.getString(1);
						allTables.addElement(tableName);
					}
					rs.close();
					rs = null;
				}

				ps.close();
				ps = null;

				co = sessionController.getClassObject(FormatObjectClientBean.CLASS_NAME);
				effectiveAttributes = co.getEffectiveAttributes();

				attribute = (AttributeObjectClientBean) effectiveAttributes
						.get(FormatObjectClientBean.TABLENAME_ATTRIBUTE);

				// DISTINCT because many format objects can share one table.
				select = "select distinct " + attribute.getDataBaseObjectName() + " from " + co.getDataBaseObjectName();

				ps = conn.prepareStatement(select);

				rs = ps.executeQuery();
				if (rs != null) {
					while (rs.next()) {
						String tableName = rs.getString(1);
						allTables.addElement(tableName);
					}
					rs.close();
					rs = null;
				}

				ps.close();
				ps = null;

				if (allTables != null) {
					int len = allTables.size();
					for (int i = 0; i < len; i++) {
						// One count query per table. The first failure ends the whole loop; counts
						// gathered before it are kept, and the exception is only printed.
						ps2 = conn.prepareStatement("select count(*) from " + allTables.elementAt(i));
						rs2 = ps2.executeQuery();
						if (rs2 != null) {
							rs2.next();
							hRet.put(allTables.elementAt(i), new Long(rs2.getLong(1)));
						}

						if (rs2 != null) {
							rs2.close();
							rs2 = null;
						}
						ps2.close();
						ps2 = null;
					}
				}

			} catch (Exception e) {
				e.printStackTrace(System.err);
			} finally {
				try {
					rs.close();
					rs = null;
				} catch (Exception e1) {
				}
				try {
					rs2.close();
					rs2 = null;
				} catch (Exception e1) {
				}
				try {
					ps.close();
					ps = null;
				} catch (Exception e1) {
				}
				try {
					ps2.close();
					ps2 = null;
				} catch (Exception e1) {
				}
				try {
					cu.closeConnection();
				} catch (Exception e1) {
				}
			}

		}
		return hRet;
	}

	/**
	 * Method to get a directory user object from an given email address. This
	 * implementation works independet from the user case.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param emailAddress      The email address of the user. If the email does not
	 *                          exist, null will be returned.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public DirectoryUserObjectClientBean getDirectoryUserFromEmailAddress(SessionController sessionController,
			String emailAddress) throws java.rmi.RemoteException, java.lang.Exception {

		DirectoryUserObjectClientBean user = null;

		SearchClass sc = new SearchClass(sessionController);
		sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME, EmailUserProfileObjectClientBean.CLASS_NAME });
		sc.setBindOn();
		sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, EmailUserProfileObjectClientBean.CLASS_NAME, null);
		sc.setAttributeEQUAL(EmailUserProfileObjectClientBean.CLASS_NAME,
				EmailUserProfileObjectClientBean.EMAILADDRESS_ATTRIBUTE, emailAddress.toLowerCase(), false);
		sc.setSearchClauseAND();
		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
		GlobalObjectClientBean[] cb = sc.getItems();
		sc.closeSearch();
		// Zero or several matches both return null, so an address shared by two profiles resolves
		// to no user.
		if (cb != null && cb.length == 1) {
			EmailUserProfileObjectClientBean ep = (EmailUserProfileObjectClientBean) cb[0];
			user = ep.getDirectoryUserObject(sessionController);
		}

		return (user);
	}

	/**
	 * Method which check if a global object with the given object name exists.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param className         The full qualified class name where to look for
	 *                          objects.
	 * @param name              The object name for a global object.
	 * @return boolean flag which states whether a global object to that name exists
	 *         or not.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public boolean isObjectExistant(SessionController sessionController, String className, String name)
			throws java.rmi.RemoteException, java.lang.Exception {

		int count = 0;
		boolean adminMode = false;
		// Locks the controller so that the temporary admin mode cannot leak into a concurrent call
		// on the same session. The previous mode is always restored in finally.
		synchronized (sessionController) {
			try {
				adminMode = sessionController.isAdminEnabled();
				sessionController.setAdministrationModeEnabled(true, this);
				ClassObjectClientBean classObject = sessionController.getClassObject(className);
				// Any error, including an unknown class name, counts as "not found".
				count = sessionController.getSuperObjectByAttribute(sessionController,
						GlobalObjectClientBean.NAME_ATTRIBUTE, name, false, classObject).length;
			} catch (Exception e) {
			} finally {
				sessionController.setAdministrationModeEnabled(adminMode, this);
			}
			return (count != 0);
		}
	}

	/**
	 * Gets all deleted objects of a login user.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return GlobalObjectClientBean[] Returns an array from global object client
	 *         beans.
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public GlobalObjectClientBean[] getMyDeletedObjects(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		GlobalObjectClientBean[] goArr = null;
		goArr = getDeletedObjects(sessionController, false);

		return (goArr);
	}

	/**
	 * Gets all deleted objects.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @return GlobalObjectClientBean[]
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public GlobalObjectClientBean[] getAllDeletedObjects(SessionController sessionController)
			throws java.rmi.RemoteException, java.lang.Exception {

		GlobalObjectClientBean[] goArr = null;

		if (sessionController.isAdminEnabled()) {
			goArr = getDeletedObjects(sessionController, true);
		} else {
			ExceptionUtils.handleException("You need admin access to delete this object.",
					"valdator.roi.remote.exception.AdminAccessNeeded", ExceptionUtils.ADMINACCESSNEEDED_CODE);
		}
		return (goArr);
	}

	/**
	 * Internal method for specified search.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param allObjects        Searches for all objects or only from the login
	 *                          users.
	 * @return GlobalObjectClientBean[]
	 * @throws Exception
	 */
	private GlobalObjectClientBean[] getDeletedObjects(SessionController sessionController, boolean allObjects)
			throws java.lang.Exception {

		SearchClass sc = new SearchClass(sessionController);
		sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME });
		sc.setBindOn();
		if (!allObjects) {
			sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.DELETOR_ATTRIBUTE,
					sessionController.getLoginUser(), false);
		} else {
			// "Deleted" means the deletor attribute is neither 0 nor null. The deletion state is
			// implied by that attribute, not by a separate flag.
			sc.setAttributeNOT_EQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.DELETOR_ATTRIBUTE,
					Long.valueOf(0), false);

			sc.setAttributeIS_NOT_NULL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.DELETOR_ATTRIBUTE,
					(GlobalObjectClientBean) null, false);
			sc.setSearchClauseAND();
		}

		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);

		GlobalObjectClientBean[] goArr = sc.getItems();
		sc.closeSearch();
		return (goArr);
	}

	/**
	 * Gets an the associated groups for an given directory user object. If the
	 * maximum depth is 1 the owner group will also be returned.
	 * 
	 * @param sessionController  The instance of the session controler.
	 * @param directoryObject    The directory user object to get its groups.
	 * @param depth              This is the maximum depth of the returned groups.
	 *                           If reached, no more groups will be returned. If
	 *                           depth = 0 all groups will be returned.
	 * @param unique             If set, the multiple appearence groups will be unique,
	 *                           means the first depth is the correct one. User
	 *                           Rights may be different, depend on the depth.
	 * @return AssociatedGroupOfDirectoryObject[]
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public AssociatedGroupOfDirectoryObject[] getAssociatedGroupOfDirectoryObject(SessionController sessionController,
			DirectoryObjectClientBean directoryObject, int depth, boolean unique)
			throws java.rmi.RemoteException, java.lang.Exception {
		AssociatedGroupOfDirectoryObject[] associatedGroupOfDirectoryObject = null;

		Vector v = new Vector();
		// The top level is depth 1. A depth of 0 never equals depthAct, so recursion is unlimited
		// and stops only when groups have no further groups.
		getAssociatedGroupOfDirectoryObjectRecursiv(sessionController, directoryObject, depth, v, 1, unique);

		if (v.size() > 0) {
			int len = v.size();
			associatedGroupOfDirectoryObject = new AssociatedGroupOfDirectoryObject[len];
			for (int i = 0; i < len; i++) {
				associatedGroupOfDirectoryObject[i] = (AssociatedGroupOfDirectoryObject) v.elementAt(i);
			}
		}
		return associatedGroupOfDirectoryObject;
	}

	/**
	 * Internal method to get all groups associated recursivly.
	 * 
	 * @param sessionController      The instance of the session controler.
	 * @param directoryObject
	 * @param depth
	 * @param v
	 * @param depthAct
	 * @param unique
	 * @throws Exception
	 */
	private void getAssociatedGroupOfDirectoryObjectRecursiv(SessionController sessionController,
			DirectoryObjectClientBean directoryObject, int depth, Vector v, int depthAct, boolean unique)
			throws Exception {

		GlobalObjectClientBean[] leftObjects = directoryObject
				.getLeftwardRelationObjects(GroupMemberRelationObjectClientBean.CLASS_NAME);
		if (leftObjects != null) {
			int len = leftObjects.length;
			for (int i = 0; i < len; i++) {
				if (leftObjects[i] != null && leftObjects[i] instanceof DirectoryGroupObjectClientBean) {
					AssociatedGroupOfDirectoryObject agodo = new AssociatedGroupOfDirectoryObject();
					agodo.setDepth(depthAct);
					agodo.setDirectoryObjectClientBean((DirectoryObjectClientBean) (leftObjects[i]));

					boolean found = false;
					// With unique set, a group that was already collected is not added again; its
					// first, shallowest depth wins. Its parents are still visited again, so cyclic
					// group membership recurses without end.
					if (unique) {
						int lenV = v.size();
						search_loop: for (int k = 0; k < lenV; k++) {
							AssociatedGroupOfDirectoryObject agodoC = (AssociatedGroupOfDirectoryObject) (v
									.elementAt(k));
							if (agodoC.getDirectoryObjectClientBean().getId().longValue() == agodo
									.getDirectoryObjectClientBean().getId().longValue()) {
								found = true;
								break search_loop;
							}
						}
					}

					if (!found) {
						v.addElement(agodo);
					}
					// Recursion continues even for groups already found, so unique mode removes
					// duplicates but does not shorten the walk.
					if (depth != depthAct) {
						getAssociatedGroupOfDirectoryObjectRecursiv(sessionController,
								agodo.getDirectoryObjectClientBean(), depth, v, depthAct + 1, unique);
					}
				}
			}
		}
	}

	/**
	 * Writes the acl of the global object into the separate acl object table.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param clientBean        The global object to write the acl.
	 * @exception Exception
	 */
	private void storeAclToAclObjectTable(SessionController sessionController, GlobalObjectClientBean clientBean)
			throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ConnectionUtils cu = null;
		DatabaseUtils du = new DatabaseUtils();
		@SuppressWarnings("unused")
		DatabaseInterface di = du.getDatabaseInterfaceImpl();

		try {
			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();

			// ISSCOPE is written as 0 for the initial entry. The column meaning is defined by the
			// ACL table and its readers.
			ps = conn.prepareStatement("insert into ACLOBJECTTABLE (ISSCOPE,ACLID,OBJECTID) values (0,?,?)");
			ps.setLong(1, clientBean.getAcl().getId());
			ps.setLong(2, clientBean.getId());

			ps.execute();
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				ps.close();
				ps = null;
			} catch (Exception e1) {
			}
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Gets the associated acls of the given directory user object.
	 * 
	 * @param sessionController    The instance of the session controler.
	 * @param directoryUserObject The directory user object to get acls.
	 * @return AccessControlListObjectClientBean[]
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public AccessControlListObjectClientBean[] getAssociatedAclsOfDirectoryUser(SessionController sessionController,
			DirectoryUserObjectClientBean directoryUserObject)
			throws java.rmi.RemoteException, java.lang.Exception {
		AccessControlListObjectClientBean[] acls = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ConnectionUtils cu = null;
		ResultSet rs = null;
		DatabaseUtils du = new DatabaseUtils();
		@SuppressWarnings("unused")
		DatabaseInterface di = du.getDatabaseInterfaceImpl();

		try {
			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();

			ps = conn.prepareStatement("select ACLID from ACLUSERTABLE where USERID=?");
			ps.setLong(1, directoryUserObject.getId());

			rs = ps.executeQuery();
			Vector v = new Vector();
			if (rs != null) {
				while (rs.next()) {
					long aclId = rs.getLong(1);
					// Every ACL row triggers a full object lookup with the caller's access check.
					// An ACL the caller cannot read raises an error and ends the whole method.
					AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) sessionController
							.getGlobalObjectById(Long.valueOf(aclId));
					v.addElement(acl);
				}

				// No matching rows yields null, not an empty array.
				if (v.size() > 0) {
					int len = v.size();
					acls = new AccessControlListObjectClientBean[len];
					for (int i = 0; i < len; i++) {
						acls[i] = (AccessControlListObjectClientBean) v.elementAt(i);
					}
				}
			}
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try {
				rs.close();
				rs = null;
			} catch (Exception e1) {
			}
			try {
				ps.close();
				ps = null;
			} catch (Exception e1) {
			}
			try {
				cu.closeConnection();
			} catch (Exception e1) {
			}
		}

		return acls;
	}

	/**
	 * Gets an array of acls which are associated to one directory group + all its
	 * subgroups.
	 * 
	 * @param sessionController     The instance of the session controler.
	 * @param directoryGroupObject The directory object to get the associated acls.
	 * @param directOnly           Gets only acls which are associated directly.
	 * @return AccessControlListObjectClientBean[]
	 * @throws java.rmi.RemoteException
	 * @throws java.lang.Exception
	 */
	public AccessControlListObjectClientBean[] getAssociatedAclsOfDirectoryGroup(SessionController sessionController,
			DirectoryGroupObjectClientBean directoryGroupObject, boolean directOnly)
			throws java.rmi.RemoteException, java.lang.Exception {
		AccessControlListObjectClientBean[] acls = null;

		Hashtable h = new Hashtable();

		DirectoryGroupObjectClientBean[] allGroups = null;
		if (directOnly) {
			allGroups = new DirectoryGroupObjectClientBean[1];
			allGroups[0] = directoryGroupObject;
		} else {
			// Depth 0 with unique set walks every ancestor group once. The given group is placed
			// first in allGroups.
			AssociatedGroupOfDirectoryObject[] allAss = getAssociatedGroupOfDirectoryObject(sessionController,
					directoryGroupObject, 0, true);
			int len = 1;
			if (allAss != null) {
				len += allAss.length;
			}
			allGroups = new DirectoryGroupObjectClientBean[len];
			allGroups[0] = directoryGroupObject;
			for (int i = 1; i < len; i++) {
				// The cast assumes that only directory groups are collected, which the recursive
				// walk enforces by its instanceof check.
				allGroups[i] = (DirectoryGroupObjectClientBean) (allAss[i - 1].getDirectoryObjectClientBean());
			}
		}
		int len = allGroups.length;
		ClassObjectClientBean classObject = sessionController
				.getClassObject(AccessControlEntryObjectClientBean.CLASS_NAME);

		for (int i = 0; i < len; i++) {
			SuperObjectClientBean[] allObjects = sessionController.getSuperObjectByAttribute(sessionController,
					AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, allGroups[i], false, classObject);
			if (allObjects != null) {
				int lenO = allObjects.length;
				for (int k = 0; k < lenO; k++) {
					// || makes this true for every non-null entry, so a non-entry object would
					// fail at the cast below.
					if (allObjects[k] != null
							|| allObjects[k] instanceof AccessControlEntryObjectClientBean) {
						AccessControlEntryObjectClientBean entry = (AccessControlEntryObjectClientBean) (allObjects[k]);
						AccessControlListObjectClientBean acl = entry.getAcl();
						// ACLs are merged by id, so an ACL reached through several groups appears
						// once. The result order follows Hashtable enumeration and is unspecified.
						if (!h.containsKey(acl.getId())) {
							h.put(acl.getId(), acl);
						}
					}
				}
			}
		}

		if (h.size() > 0) {
			len = h.size();
			acls = new AccessControlListObjectClientBean[len];
			Enumeration en = h.keys();
			int i = 0;
			while (en.hasMoreElements()) {
				Long key = (Long) (en.nextElement());
				acls[i] = (AccessControlListObjectClientBean) (h.get(key));
				i++;
			}
		}
		return acls;
	}

	/**
	 * Method to get the directory user object name by the given alias name.
	 * 
	 * @param sessionController The instance of the session controler.
	 * @param aliasName         The alias name of the directory user object.
	 * @return String
	 */
	public String getUserNameByAliasName(SessionController sessionController, String aliasName) throws Exception {
		String userName = null;
		// A null or empty alias returns null without touching the database.
		if (aliasName != null && aliasName.length() > 0) {
			Connection conn = null;
			PreparedStatement ps = null;
			ConnectionUtils cu = null;
			ResultSet rs = null;

			try {
				cu = new ConnectionUtils(sessionController);

				conn = cu.getConnection();

				ps = conn.prepareStatement("select DISTINGUISHEDNAME from ROICREDENTIALALIASES where ALIAS=?");

				// Aliases are stored upper-case, so the lookup is case-insensitive.
				ps.setString(1, aliasName.toUpperCase());
				rs = ps.executeQuery();
				if (rs != null) {
					// When several rows match, the last one read wins.
					while (rs.next()) {
						userName = rs.getString(1);
					}
				}

			} catch (Exception e) {
				ExceptionUtils.handleException(e);
			} finally {
				try {
					rs.close();
					rs = null;
				} catch (Exception e1) {
				}
				try {
					ps.close();
					ps = null;
				} catch (Exception e1) {
				}
				try {
					cu.closeConnection();
				} catch (Exception e1) {
				}
			}
		}
		return userName;

	}
}
