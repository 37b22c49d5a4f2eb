/*
 * Gives callers one handle per session on a system session container. Each call either reaches a
 * container bean held in this process or is forwarded through a ContainerAccessorRemote, and
 * isLocal picks between them anew on every call. Accessors are kept per session id in a shared
 * GenericCache: getInstanceWithInit creates, caches and initialises one. Either init() or a
 * successful init(SessionController) must run before the data methods act, since each returns
 * early while isNew is set. Local calls run in a retry loop of up to MAX_LOOP attempts with
 * SLEEP_TIME ms pauses, and are skipped once beanHasTimedout reports that the idle limit has
 * passed.
 */
package valdator.roi.ejb.common;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.beans.SystemSessionContainerEJB;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.interfaces.home.ContainerAccessorHome;
import valdator.roi.ejb.interfaces.remote.ContainerAccessorRemote;
import valdator.roi.ejb.interfaces.remote.SystemSessionContainerRemote;
import valdator.roi.exception.RoiException;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public class SystemSessionContainerAccessor {
	private SystemSessionContainerRemote remote;
	/**
	 * Attempts per retry loop. With SLEEP_TIME at 5 ms, a call that keeps failing pauses about 100
	 * × 5 = 500 ms in total before the loop gives up without throwing.
	 */
	private static int MAX_LOOP = 100;
	private static int SLEEP_TIME = 5;
	private boolean isInitialized;
	private boolean isInInit;
	/**
	 * True until init() runs or init(SessionController) succeeds. While it is true, every data
	 * getter returns null or false and every data setter returns at once.
	 */
	private boolean isNew;
	/**
	 * Created by init() and stays null if creating it fails; the non-local branches call through
	 * it.
	 */
	private ContainerAccessorRemote remoteAccessor = null;
	/**
	 * lastAccessTime and timeToLive are both milliseconds, compared against
	 * System.currentTimeMillis() by beanHasTimedout.
	 */
	private long lastAccessTime = -1;
	private long timeToLive = -1;
	/**
	 * Target of every local-branch call. Until it is set, those calls throw a NullPointerException
	 * that their retry loops catch and retry.
	 */
	private SystemSessionContainerEJB directContainerInstance = null;

	public SystemSessionContainerAccessor(Long sessionId, SystemSessionContainerRemote remote) {
		isInitialized = false;
		isInInit = false;
		this.remote = remote;
		this.isNew = true;
		RoiProperties roiProperties = new RoiProperties();
		// The idle clock starts at construction, so an accessor left unused longer than timeToLive
		// before its first call is already timed out.
		timeToLive = roiProperties.getSessionContainerTimeToLive();
		lastAccessTime = System.currentTimeMillis();
	}

	public synchronized void init(SessionController sessionController) {
		try {
			// isNew is cleared only when this call returns normally; a failure is printed and
			// leaves isNew as it was.
			sessionController.getSystemSessionRemote().initApplicationContainer(sessionController);
			isNew = false;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public static GenericCache getSessionIdCache() {
		RoiProperties roiProperties = new RoiProperties();
		// Each call looks the cache up by the same name and passes the container time to live plus
		// 100000 as the last argument.
		int ttl = roiProperties.getSessionContainerTimeToLive();
		return GenericCache.getInstance("SystemSessionContainerAccessor.sessionIdCache", Integer.MAX_VALUE, 10000,
				ttl + 100000);
	}

	/**
	 * Retries only while the remote call throws. If the bean has timed out the value is not sent
	 * and no error is raised.
	 */
	public synchronized void setIsInitialized(boolean initialized) throws Exception {
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					remote.setIsInitialized(initialized);
				break;
			} catch (Exception e) {
				try {
					sleep("setIsInitialized");
				} catch (Exception e1) {
				}
			}
			++i;
		}
	}

	public synchronized boolean getIsInitialized() throws Exception {
		// Stays false when the bean has timed out or all MAX_LOOP attempts failed, so false can
		// also mean the state could not be read.
		boolean bRet = false;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					bRet = remote.getIsInitialized();
				break;
			} catch (Exception e) {
				try {
					sleep("getIsInitialized");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		return bRet;
	}

	public static SystemSessionContainerAccessor getInstance(Long sessionId, SystemSessionContainerRemote remote,
			SessionController sessionController) {
		SystemSessionContainerAccessor ssca = null;
		GenericCache gc = getSessionIdCache();
		// On a miss the new accessor is neither cached nor initialised, so it stays in the new
		// state and its data methods return defaults until init is called on it.
		if (gc.contains(sessionId)) {
			ssca = (SystemSessionContainerAccessor) gc.get(sessionId);
		} else {
			System.err.println("SystemSessionContainerAccessor.getInstance: " + sessionId);
			ssca = new SystemSessionContainerAccessor(sessionId, remote);
		}
		return ssca;
	}

	public static SystemSessionContainerAccessor getInstanceWithInit(Long sessionId, SystemSessionContainerRemote remote,
			SessionController sessionController) {
		SystemSessionContainerAccessor ssca = null;
		GenericCache gc = getSessionIdCache();
		if (gc.contains(sessionId)) {
			ssca = (SystemSessionContainerAccessor) gc.get(sessionId);
		} else {
			System.err.println("------------------ getInstance: " + sessionId);
			ssca = new SystemSessionContainerAccessor(sessionId, remote);
			// Cached before initialising, so an accessor whose init fails still stays in the cache
			// for later lookups.
			gc.put(sessionId, ssca);
			try {
				// Order matters here. init() creates remoteAccessor, starts the remote bean and,
				// when local, calls getDirectContainerInstance; init(SessionController) then sets
				// up the application container. A failure in the first step is printed and the
				// second step still runs.
				ssca.init();
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			ssca.init(sessionController);
		}
		return ssca;
	}

	/**
	 * Only drops the cache entry; the remote bean itself is not removed here.
	 */
	public static void destroy(Long sessionId) {
		getSessionIdCache().remove(sessionId);
	}

	/**
	 * These pass-throughs have no retry, so remote failures reach the caller. After a timeout the
	 * call is skipped: remove does nothing and the others return false or null.
	 */
	public void remove() throws RemoveException, RemoteException {
		if (!beanHasTimedout())
			remote.remove();
	}

	public boolean isIdentical(EJBObject ejbO) throws Exception {
		if (beanHasTimedout())
			return false;
		return remote.isIdentical(ejbO);
	}

	public Object getPrimaryKey() throws Exception {
		if (beanHasTimedout())
			return null;
		return remote.getPrimaryKey();
	}

	public Handle getHandle() throws Exception {
		if (beanHasTimedout())
			return null;
		return remote.getHandle();
	}

	public EJBHome getEJBHome() throws Exception {
		if (beanHasTimedout())
			return null;
		return remote.getEJBHome();
	}

	public synchronized void setDirectoryUserObject(SessionController sessionController,
			DirectoryUserObjectClientBean duocb) throws Exception {
		if (this.isNew)
			return;
		// In-process callers use the direct bean inside the retry loop. All others forward the
		// controller and value to remoteAccessor once, so remote failures propagate.
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					// A timed-out bean skips the call but still breaks out of the loop, so the
					// method returns without error.
					if (!beanHasTimedout())
						this.directContainerInstance.setDirectoryUserObject(duocb);
					break;
				} catch (Exception e) {
					try {
						sleep("setDirectoryUserObject");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setDirectoryUserObject(sessionController, duocb);
		}
	}

	public void setInIsConnected(SessionController sessionController, boolean connected)
			throws RemoteException, Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					if (!beanHasTimedout())
						this.directContainerInstance.setInIsConnected(connected);
					break;
				} catch (Exception e) {
					try {
						sleep("setInIsConnected");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setInIsConnected(sessionController, connected);
		}
	}

	public boolean getInIsConnected(SessionController sessionController) throws RemoteException, Exception {
		if (this.isNew)
			return false;
		if (!isLocal()) {
			// Remote mode returns the remote accessor's answer directly, and any exception is
			// passed on to the caller.
			return this.remoteAccessor.getInIsConnected(sessionController);
		}
		boolean connected = false;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					connected = this.directContainerInstance.getInIsConnected();
				break;
			} catch (Exception e) {
				try {
					sleep("getInIsConnected");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		return connected;
	}

	public synchronized void setRole(SessionController sessionController, DirectoryUserObjectClientBean duocb)
			throws Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					if (!beanHasTimedout())
						this.directContainerInstance.setRole(duocb);
					break;
				} catch (Exception e) {
					try {
						sleep("setRole");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setRole(sessionController, duocb);
		}
	}

	public synchronized DirectoryUserObjectClientBean getRole(SessionController sessionController) throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getRole(sessionController);
		}
		DirectoryUserObjectClientBean duocb = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					duocb = this.directContainerInstance.getRole();
				break;
			} catch (Exception e) {
				// A RoiException ends the loop at once and is swallowed, so the method returns
				// null. Any other exception is retried.
				if (!(e instanceof RoiException)) {
					try {
						sleep("getRole");
					} catch (Exception e1) {
					}
				} else {
					break;
				}
			}
			++i;
		}
		return duocb;
	}

	public synchronized DirectoryUserObjectClientBean getDirectoryUserObject(SessionController sessionController)
			throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getDirectoryUserObject(sessionController);
		}
		DirectoryUserObjectClientBean duocb = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					duocb = this.directContainerInstance.getDirectoryUserObject();
				break;
			} catch (Exception e) {
				if (!(e instanceof RoiException)) {
					try {
						sleep("getDirectoryUserObject");
					} catch (Exception e1) {
					}
				} else {
					break;
				}
			}
			++i;
		}
		return duocb;
	}

	public synchronized boolean isConnected(SessionController sessionController) throws Exception {
		// Defaults keepSessionAlive to true.
		return isConnected(sessionController, true);
	}

	public synchronized boolean isConnected(SessionController sessionController, boolean keepSessionAlive)
			throws Exception {
		if (this.isNew)
			return false;
		// Null when init() could not create the remote accessor, which is reported as not
		// connected in both modes.
		if (this.remoteAccessor == null)
			return false;
		if (!isLocal()) {
			System.err.println(
					"conainterAccessor.isConnected 1: " + keepSessionAlive + ", " + sessionController.getSessionId());
			return this.remoteAccessor.isConnected(sessionController, keepSessionAlive);
		}
		// Local mode asks the remote bean, not directContainerInstance, and only when it still has
		// a handle. The timeout check runs once before the loop, and any exception from it or from
		// getHandle yields false.
		boolean bRet = false;

		try {
			if (!beanHasTimedout()) {
				Handle handle = this.remote.getHandle();
				if (handle != null) {
					int i = 0;
					while (i < MAX_LOOP) {
						try {
							System.err.println("conainterAccessor.isConnected 2: " + keepSessionAlive + ", "
									+ sessionController.getSessionId());
							// Each attempt logs the session id first, so a run of failures shows
							// as repeated lines.
							bRet = this.remote.isConnected(keepSessionAlive);
							break;
						} catch (Exception e) {
							try {
								sleep("isConnected");
							} catch (Exception e1) {
							}
						}
						++i;
					}
				}
			}
		} catch (Exception e) {
		}

		return bRet;
	}

	public synchronized void setSessionId(SessionController sessionController, Long sessionId) throws Exception {
		if (this.isNew)
			return;
		// Without remoteAccessor nothing is set, even in local mode.
		if (this.remoteAccessor != null) {
			if (!isLocal()) {
				this.remoteAccessor.setSessionId(sessionController, sessionId);
			} else {
				try {
					if (!beanHasTimedout()) {
						Handle handle = this.remote.getHandle();
						if (handle != null) {
							int i = 0;
							// Unlike the other local loops, attempts here do not recheck the
							// timeout.
							while (i < MAX_LOOP) {
								try {
									this.directContainerInstance.setSessionId(sessionId);
									break;
								} catch (Exception e) {
									try {
										sleep("setSessionId");
									} catch (Exception e1) {
									}
								}
								++i;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public synchronized void init() throws Exception {
		try {
			// Cleared first, so the accessor leaves the new state even when the lookup or create
			// below fails and ExceptionUtils handles the exception.
			this.isNew = false;
			ContainerAccessorHome home = (ContainerAccessorHome) EJBHomeHolder.getHome("ejb/ContainerAccessor");
			this.remoteAccessor = home.create();
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		}
		int i = 0;
		// remote.init() is retried like the data calls. After MAX_LOOP failures, initialisation
		// continues without error.
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout()) {
					this.remote.init();
				}
				break;
			} catch (Exception e) {
				try {
					sleep("init");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		// Hands this accessor to the remote bean. The direct instance used by the local paths is
		// stored only through setDirectContainerInstance.
		if (isLocal())
			this.remote.getDirectContainerInstance(this);
	}

	public synchronized void setAllClassObjectsByName(SessionController sessionController,
			ApplicationHashtable hashtable) throws Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					// A null hashtable argument throws inside the try, so it is retried MAX_LOOP
					// times and then dropped without error.
					if (!beanHasTimedout())
						this.directContainerInstance.setAllClassObjectsByName(hashtable.getHashtable());
					break;
				} catch (Exception e) {
					try {
						sleep("setAllClassObjectsByName");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setAllClassObjectsByName(sessionController, hashtable);
		}
	}

	public synchronized ApplicationHashtable getAllClassObjectsByName(SessionController sessionController)
			throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getAllClassObjectsByName(sessionController);
		}
		Hashtable hashtable = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					hashtable = this.directContainerInstance.getAllClassObjectsByName();
				break;
			} catch (Exception e) {
				try {
					sleep("getAllClassObjectsByName");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		// On the local path the result is wrapped even when hashtable is still null after a
		// timeout or exhausted retries. Callers then get a non-null ApplicationHashtable with null
		// content.
		return new ApplicationHashtable(sessionController, hashtable, ApplicationHashtable.HASHTYPE_ALLCLASSOBJECTSBYNAME);
	}

	public synchronized void setAllAttributes(SessionController sessionController, ApplicationHashtable hashtable)
			throws Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					if (!beanHasTimedout())
						this.directContainerInstance.setAllAttributes(hashtable.getHashtable());
					break;
				} catch (Exception e) {
					try {
						sleep("setAllAttributes");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setAllAttributes(sessionController, hashtable);
		}
	}

	public synchronized ApplicationHashtable getAllAttributes(SessionController sessionController) throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getAllAttributes(sessionController);
		}
		Hashtable hashtable = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					hashtable = this.directContainerInstance.getAllAttributes();
				break;
			} catch (Exception e) {
				try {
					sleep("getAllAttributes");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		return new ApplicationHashtable(sessionController, hashtable, ApplicationHashtable.HASHTYPE_ALLATTRIBUTEOBJECTS);
	}

	public synchronized void setEffectiveAttributes(SessionController sessionController, ApplicationHashtable hashtable)
			throws Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					if (!beanHasTimedout())
						this.directContainerInstance.setEffectiveAttributes(hashtable.getHashtable());
					break;
				} catch (Exception e) {
					try {
						sleep("setEffectiveAttributes");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setEffectiveAttributes(sessionController, hashtable);
		}
	}

	public synchronized ApplicationHashtable getEffectiveAttributes(SessionController sessionController)
			throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getEffectiveAttributes(sessionController);
		}
		Hashtable hashtable = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					hashtable = this.directContainerInstance.getEffectiveAttributes();
				break;
			} catch (Exception e) {
				try {
					sleep("getEffectiveAttributes");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		return new ApplicationHashtable(sessionController, hashtable, ApplicationHashtable.HASHTYPE_EFFECTIVEATTRIBUTESOBJECTS);
	}

	public synchronized void setAllFormatObjects(SessionController sessionController, ApplicationHashtable hashtable)
			throws Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					if (!beanHasTimedout())
						this.directContainerInstance.setAllFormatObjects(hashtable.getHashtable());
					break;
				} catch (Exception e) {
					try {
						sleep("setAllFormatObjects");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setAllFormatObjects(sessionController, hashtable);
		}
	}

	public synchronized ApplicationHashtable getAllFormatObjects(SessionController sessionController) throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getAllFormatObjects(sessionController);
		}
		Hashtable hashtable = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					hashtable = this.directContainerInstance.getAllFormatObjects();
				break;
			} catch (Exception e) {
				try {
					sleep("getAllFormatObjects");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		return new ApplicationHashtable(sessionController, hashtable, ApplicationHashtable.HASHTYPE_ALLFORMATOBJECTS);
	}

	public synchronized void setAllClassObjects(SessionController sessionController, ApplicationHashtable hashtable)
			throws Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					if (!beanHasTimedout())
						this.directContainerInstance.setAllClassObjects(hashtable.getHashtable());
					break;
				} catch (Exception e) {
					try {
						sleep("setAllClassObjects");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setAllClassObjects(sessionController, hashtable);
		}
	}

	public synchronized ApplicationHashtable getAllClassObjects(SessionController sessionController) throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			// Logs appear only when the controller has logging enabled. The hash code
			// distinguishes controller instances that share a session id.
			sessionController.logWhenEnabled(
					"accessor.getAllClassObjects (1): " + sessionController.getSessionId() + ", hashCode: "
							+ sessionController.hashCode());
			return this.remoteAccessor.getAllClassObjects(sessionController);
		}
		Hashtable hashtable = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout()) {
					sessionController.logWhenEnabled(
							"accessor.getAllClassObjects (2): " + sessionController.getSessionId() + ", hashCode: "
									+ sessionController.hashCode());
					hashtable = this.directContainerInstance.getAllClassObjects();
					// A null table is logged with the direct bean's sessionId and hash code, so
					// the log shows which container instance returned nothing.
					if (hashtable == null)
						sessionController.logWhenEnabled(
								"accessor.getAllClassObjects (3): " + this.directContainerInstance.sessionId + ", "
										+ this.directContainerInstance.hashCode());
				}
				break;
			} catch (Exception e) {
				try {
					sleep("getAllClassObjects");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		return new ApplicationHashtable(sessionController, hashtable, ApplicationHashtable.HASHTYPE_ALLCLASSOBJECTS);
	}

	public synchronized void setTableSelectStatementCache(SessionController sessionController,
			ApplicationHashtable hashtable) throws Exception {
		if (this.isNew)
			return;
		if (isLocal()) {
			int i = 0;
			while (i < MAX_LOOP) {
				try {
					if (!beanHasTimedout())
						this.directContainerInstance
								.setTableSelectStatementCache(hashtable.getHashtable());
					break;
				} catch (Exception e) {
					try {
						sleep("setTableSelectStatementCache");
					} catch (Exception e1) {
					}
				}
				++i;
			}
		} else {
			this.remoteAccessor.setTableSelectStatementCache(sessionController, hashtable);
		}
	}

	public synchronized ApplicationHashtable getTableSelectStatementCache(SessionController sessionController)
			throws Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getTableSelectStatementCache(sessionController);
		}
		Hashtable hashtable = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					hashtable = this.directContainerInstance.getTableSelectStatementCache();
				break;
			} catch (Exception e) {
				try {
					sleep("getTableSelectStatementCache");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		// Wrapped with HASHTYPE_UNKNOWN, while the other getters each pass their own hash type.
		return new ApplicationHashtable(sessionController, hashtable, ApplicationHashtable.HASHTYPE_UNKNOWN);
	}

	public synchronized Long getSequenceId(SessionController sessionController) throws RemoteException, Exception {
		if (this.isNew)
			return null;
		if (!isLocal()) {
			return this.remoteAccessor.getSequenceId(sessionController);
		}
		Long seqId = null;
		int i = 0;
		while (i < MAX_LOOP) {
			try {
				if (!beanHasTimedout())
					seqId = this.directContainerInstance.getSequenceId();
				break;
			} catch (Exception e) {
				try {
					sleep("getSequenceId");
				} catch (Exception e1) {
				}
			}
			++i;
		}
		// Null when the accessor is new, the bean has timed out, or every attempt failed.
		return seqId;
	}

	public boolean isLocal() {
		// Evaluated on every call, so the local or remote path follows LocatorHelper's current
		// answer rather than one fixed at construction.
		LocatorHelper lh = LocatorHelper.getInstance();
		return lh.getIsContainer();
	}

	// True once the container was idle longer than its time to live; otherwise refreshes the access time.
	private boolean beanHasTimedout() {
		// Example with timeToLive 60000: if the last access was at t=0, a check at t=59000 passes
		// and moves lastAccessTime to 59000. A check at t=120000 sees 61000 > 60000 and reports a
		// timeout.
		if (System.currentTimeMillis() - lastAccessTime > timeToLive) {
			System.err.println("Container is no more valid");
			return true;
		}
		// Refreshed only when the check passes. Once the limit is exceeded lastAccessTime never
		// moves again, so every later call also reports a timeout.
		lastAccessTime = System.currentTimeMillis();
		return false;
	}

	/**
	 * Sole writer of directContainerInstance. Until it is called, every local-branch method fails
	 * inside its retry loop and returns its default.
	 */
	public void setDirectContainerInstance(SystemSessionContainerEJB directContainerInstance) {
		this.directContainerInstance = directContainerInstance;
	}

	/**
	 * Callers swallow anything this throws, including InterruptedException, so an interrupt does
	 * not stop a retry loop.
	 */
	public void sleep(String ident) throws Exception {
		System.err.println("****************** Sleep in : " + ident + " *****************");
		Thread.currentThread();
		Thread.sleep(SLEEP_TIME);
	}
}
