/*
 * Keeps the shared state for one file while several SMB handles have it open: an open count, the
 * first opener's share and access modes, a list of locked byte ranges, an optional oplock owner
 * and a session lock queued through the session. open() counts a new handle and, for the first
 * one, seeds default lock ranges from configuration and may queue a deferred session lock. close()
 * counts a handle down, releases the oplock or session lock that handle owns, and once no handle
 * remains resets the state, drops the file from the passed tables and can delete it. open, close,
 * addLock and removeLock all synchronize on lockSections, so that list also serves as the monitor
 * for this object's state.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.common.utils.MetaDbNameMatcherUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smb.service.LockInfoBean;
import valdator.roiprotocols.smb.service.SmbError;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Hält sämtliche Daten, die für ein mehrfaches öffnen auf eine Datei benötigt werden.
 */

public class ShareAccessor
    {
    /**
     * Number of handles currently open on the file; open increments it and close decrements it,
     * and only the open that finds it at zero records access modes and takes locks.
     */
    private int instanceCount = 0;

    private int oplockLevel = 0;

    /**
     * Share mode, desired access and session id come from the first opener only and are zeroed
     * again when the last handle closes.
     */
    private int sharedAccess = 0;

    private int desiredAccess = 0;
    private long sessionId = 0;

    /**
     * Byte ranges currently locked on the file, starting with the default ranges; close clears it
     * when the count drops to zero.
     */
    protected ArrayList lockSections = new ArrayList();
    /**
     * Built once from configuration on the first addStandardLocks call and then copied into each
     * new accessor's lockSections; null until then.
     */
    public static ArrayList defaultLockings = null;

    /**
     * Set when a session lock is taken or adopted in open; close resets isLocked but leaves
     * hasBeenLocked as it is.
     */
    protected boolean hasBeenLocked = false;
    protected boolean isLocked = false;

    private long lockedSession = 0;

    private boolean deleteAfterClose = false;

    /**
     * Session keys of the oplock owner and session lock owner; -1 means no owner, and close
     * compares them with the closing connection's key.
     */
    private int oplockSessionKey = -1;
    private int lockSessionKey = -1;

    private UserConnection oplockUserConnection = null;
    private int oplockHandle = -1;
    private int oplockTreeId = -1;
    private boolean oplockBreak = false;
    private int lockHandle = -1;
    private boolean oplockChanged = false;

    /**
     * Starts true, so a close before any open does nothing.
     */
    private boolean fileClosed = true;
    private boolean oplockDisabled = false;

    public ShareAccessor()
	{
	super();
	// Static count of live instances, decremented again in finalize.
	instanceCounter++;
	}

    public static long instanceCounter = 0;

    public void finalize() throws Throwable
	{
	instanceCounter--;
	}

    public void close(UserConnection userConnection, Hashtable ht, Hashtable allFilesHash, Long id, Long sessId, RoiSmbFile smbFile, int handle)
	{
	synchronized (lockSections)
	    {

	    // After the last handle has closed, further close calls are ignored until the next open.
	    if (!fileClosed)
		{

		if (SmbLog.isLog(4, userConnection))
		    {
		    SmbLog.log(4, "  ================================================", userConnection);
		    SmbLog.log(4, "File Close: " + smbFile.getFileName(), userConnection);

		    SmbLog.log(4, "  InstanceCount: " + instanceCount, userConnection);
		    SmbLog.log(4, "  ID: " + smbFile.getObjectId(), userConnection);
		    SmbLog.log(4, "  hashCode: " + hashCode(), userConnection);
		    SmbLog.log(4, "  isLocked: " + isLocked, userConnection);
		    SmbLog.log(4, "  hasBeenLocked: " + hasBeenLocked, userConnection);
		    try
			{
			if (SmbLog.isLog(4, userConnection))
			    {
			    SmbLog.log(4, "  smbFile.getFileObject().getLockState(): " + smbFile.getFileObject().getLockState(), userConnection);
			    SmbLog.log(4, "  ================================================", userConnection);
			    }
			}
		    catch (Exception e)
			{
			}
		    }
		instanceCount--;
		// The oplock is dropped only when the closing handle is the one that owns it and comes
		// from the same session key.
		if (oplockHandle != -1 && oplockHandle == handle && oplockSessionKey == userConnection.getSessionKey())
		    {
		    resetOpLock();
		    }

		// The closing handle owns the session lock, so a pending deferred lock is cancelled and a
		// deferred unlock is queued on the session.
		if (lockHandle != -1 && lockHandle == handle && lockSessionKey == userConnection.getSessionKey())
		    {
		    RoiSmbSession sess = (RoiSmbSession) userConnection.getSession();
		    sess.removeDeferredLock(smbFile.getFileObject());
		    sess.addDeferredUnLock(smbFile.getFileObject());
		    lockHandle = -1;
		    }

		// Last handle closed: reset everything so the next open starts as a first opener.
		if (instanceCount <= 0)
		    {
		    fileClosed = true;
		    try
			{
			RoiSmbSession sess = (RoiSmbSession) userConnection.getSession();
			sess.removeDeferredLock(smbFile.getFileObject());
			oplockSessionKey = -1;
			lockSessionKey = -1;

			oplockUserConnection = null;
			oplockHandle = -1;
			lockHandle = -1;
			oplockTreeId = -1;
			oplockDisabled = false;

			oplockLevel = 0;
			lockSections.clear();
			sharedAccess = 0;
			desiredAccess = 0;
			sessionId = 0;
			isLocked = false;
			oplockBreak = false;
			userConnection.addOplockQueue(this);
			// The table is keyed by the string form of the object id.
			ht.remove("" + id);
			RememberFileInfoBean.removeRememberedFile(id, allFilesHash, smbFile.getFileObject());
			if (deleteAfterClose) smbFile.delete(userConnection, false);
			}
		    catch (Exception e)
			{
			e.printStackTrace(System.err);
			}
		    }
		}
	    }
	}

    public void open(UserConnection userConnection, int accessMode, RoiSmbFile smbFile, int sharedAccess, int handle, long sessionId)
	{
	synchronized (lockSections)
	    {
	    fileClosed = false;
	    if (SmbLog.isLog(4, userConnection))
		{
		SmbLog.log(4, "  ================================================", userConnection);
		SmbLog.log(4, "  File Open: " + smbFile.getFileName(), userConnection);
		SmbLog.log(4, "  InstanceCount: " + instanceCount, userConnection);
		SmbLog.log(4, "  ID: " + smbFile.getObjectId(), userConnection);
		SmbLog.log(4, "  hashCode: " + hashCode(), userConnection);
		SmbLog.log(4, "  ================================================", userConnection);
		}
	    // Only the first opener sets modes and decides on a session lock; later opens only raise
	    // the count.
	    if (instanceCount == 0)
		{
		this.sharedAccess = sharedAccess;
		this.desiredAccess = accessMode;
		this.sessionId = sessionId;

		addStandardLocks(userConnection, lockSections);

		SessionController sessionController = RoiSmbFile.getSessionController(userConnection);

		boolean makeSessionLock = true;

		// If reading the configuration throws at any point, the exception is swallowed and
		// makeSessionLock stays true, so the lock decision still runs.
		try
		    {

		    MetaDb metaDb = sessionController.getMetaDbInstance();
		    String useSessLock = metaDb
			    .getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/lockingsettings/UseSessionLock")[0];
		    makeSessionLock = new Boolean(useSessLock).booleanValue();
		    if (makeSessionLock)
			{

			MetaDbNameMatcherUtils mu = new MetaDbNameMatcherUtils(metaDb);
			// only configured object names get a session lock
			makeSessionLock = mu.nameMatches(smbFile.getFileName(),
				"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/lockingsettings/DoLockObjectNames");
			}
		    }
		catch (Throwable t)
		    {
		    }

		if (makeSessionLock)
		    {

		    SmbLog.log(4, "  makeSessionLock == true : accessMode=" + accessMode + ", sharedAccess=" + sharedAccess, userConnection);

		    // Lock when the opener asks for bit 2 or denies bit 2 to others, and asks for bit 1 or
		    // 2 at all; e.g. accessMode 1 with sharedAccess 3 gives false, accessMode 1 with
		    // sharedAccess 1 gives true, accessMode 0 always gives false.
		    boolean doTheLock = (accessMode & 2) != 0
			    || (sharedAccess & 2) == 0;
		    doTheLock = doTheLock && (accessMode & 3) != 0;

		    // The file object's own access mode must also be 1 or 2 before a lock is adopted or
		    // queued.
		    boolean doTheLock2 = (smbFile.getAccessMode() == 2
			    || smbFile.getAccessMode() == 1);

		    boolean alreadyLocked = false;
		    try
			{
			if (doTheLock)
			    {
			    alreadyLocked = smbFile.getFileObject().getLockState() != GlobalObjectClientBean.LOCKSTATE_NOLOCK;

			    if (alreadyLocked && doTheLock2)
				{
				RoiSmbSession sess = (RoiSmbSession) userConnection.getSession();
				long sessId = sess.getSessionController().getSessionId();

				// The file is already locked for this very session, so any pending unlock is
				// cancelled and the lock is adopted as this handle's; alreadyLocked is then
				// recomputed and stays true, so no second lock is queued.
				if (smbFile.getFileObject().getLockState() == GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION
					&& smbFile.getFileObject().getLockedForSession() == sessId)
				    {
				    sess.removeDeferredUnLock(smbFile.getFileObject());

				    hasBeenLocked = true;
				    lockedSession = sessId;
				    lockSessionKey = userConnection.getSessionKey();

				    this.isLocked = true;
				    if (lockHandle == -1) lockHandle = handle;
				    alreadyLocked = smbFile.getFileObject().getLockState() != GlobalObjectClientBean.LOCKSTATE_NOLOCK;
				    }
				}
			    }
			}
		    catch (Exception e)
			{
			}

		    // The file is not locked yet: queue a deferred lock on the session unless some handle
		    // already holds one.
		    if (doTheLock && alreadyLocked == false)
			{
			SmbLog.log(4, "  perform sessionlocking smbFile.getAccessMode() = " + smbFile.getAccessMode(), userConnection);
			try
			    {
			    if (doTheLock2 && lockHandle == -1)
				{
				this.isLocked = true;
				RoiSmbSession sess = (RoiSmbSession) userConnection.getSession();
				sess.removeDeferredUnLock(smbFile.getFileObject());
				sess.addDeferredLock(smbFile.getFileObject());
				hasBeenLocked = true;
				long sessId = ((RoiSmbSession) userConnection.getSession()).getSessionController().getSessionId();
				lockedSession = sessId;
				lockSessionKey = userConnection.getSessionKey();
				SmbLog.log(4, "  lockedSession = " + lockedSession, userConnection);
				lockHandle = handle;
				}
			    }
			catch (Exception e)
			    {
			    SmbLog.log(2, "  sessionlocking not possible", userConnection);
			    }
			}
		    }
		}
	    // Counted for every open, including the first.
	    instanceCount++;
	    }
	}

    /**
     * Static synchronized so only one thread builds defaultLockings; each configured entry is
     * "offset,length", e.g. "0,100" gives a range of offset 0 and length 100.
     */
    private static synchronized void addStandardLocks(UserConnection userConnection, ArrayList lockSections)
	{
	if (defaultLockings == null)
	    {
	    defaultLockings = new ArrayList();
	    try
		{
		SessionController sessionController = RoiSmbFile.getSessionController(userConnection);
		MetaDb metaDb = sessionController.getMetaDbInstance();

		String[] dLockings = metaDb
			.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/lockingsettings/WindowsDefaultLockings");
		if (dLockings != null)
		    {
		    int len = dLockings.length;
		    for (int i = 0; i < len; i++)
			{
			String d = dLockings[i];
			StringTokenizer stt = new StringTokenizer(d, ",");
			String sOffset = (String) stt.nextElement();
			String sLen = (String) stt.nextElement();
			defaultLockings.add(getLockInfoBean(Long.parseLong(sOffset), Long.parseLong(sLen), userConnection));
			}
		    }

		}
	    catch (Throwable t)
		{
		// On a parse or lookup failure defaultLockings stays non-null with whatever entries were
		// added, so it is not rebuilt later.
		t.printStackTrace(System.err);
		}
	    }
	// Adds references to the shared LockInfoBean objects, so every accessor's list holds the same
	// default instances.
	int len = defaultLockings.size();
	for (int i = 0; i < len; i++)
	    {
	    lockSections.add((LockInfoBean) defaultLockings.get(i));
	    }
	}

    private static LockInfoBean getLockInfoBean(long offset, long len, UserConnection userConnection)
	{
	LockInfoBean lib = new LockInfoBean();
	lib.setFileLength(len);
	lib.setFileOffset(offset);
	lib.setUserConnection(userConnection);
	return lib;
	}

    public int getSharedAccess()
	{
	return this.sharedAccess;
	}

    public int getInstanceCount()
	{
	return this.instanceCount;
	}

    public int getOplockLevel()
	{
	return this.oplockLevel;
	}

    /**
     * Records which connection, handle and tree own the oplock, so close can release it only for
     * that owner.
     */
    public void setOplockLevel(UserConnection userConnection, int oplockLevel, int handle, int treeId)
	{
	oplockSessionKey = userConnection.getSessionKey();
	oplockUserConnection = userConnection;
	oplockHandle = handle;
	oplockTreeId = treeId;
	this.oplockLevel = oplockLevel;
	}

    public int getOplockHandle()
	{
	return oplockHandle;
	}

    public int getOplockSessionKey()
	{
	return oplockSessionKey;
	}

    public UserConnection getOplockUserConnection()
	{
	return oplockUserConnection;
	}

    /**
     * Requests without access bit 2 are ignored. A range conflicts when its inclusive span
     * overlaps any existing section: with an existing offset 10 length 5 (10..14), a new offset 14
     * length 2 (14..15) is refused with ERROR_LOCKED, while offset 15 length 1 is added.
     */
    public void addLock(LockInfoBean lockInfoBean, int desiredAccess, UserConnection userConnection) throws Exception
	{
	SmbLog.log(4, "  addLock : desiredAccess =" + desiredAccess + ", " + ((lockInfoBean != null) ? lockInfoBean.toString() : ""), userConnection);
	if ((desiredAccess & 2) == 0) return;

	synchronized (lockSections)
	    {
	int len = lockSections.size();
	boolean isCorrectSection = true;
	for (int i = 0; i < len; i++)
	    {
	    LockInfoBean liBean = null;
	    if (lockSections.size() > i)
		{
		liBean = (LockInfoBean) lockSections.get(i);
		long exStart = liBean.getFileOffset();
		long exEnd = liBean.getFileOffset() + liBean.getFileLength() - 1;

		long newStart = lockInfoBean.getFileOffset();
		long newEnd = lockInfoBean.getFileOffset() + lockInfoBean.getFileLength() - 1;

		if (newEnd >= exStart && exEnd >= newStart)
		    {
		    isCorrectSection = false;
		    break;
		    }
		}
	    }
	if (isCorrectSection)
	    {
	    lockSections.add(lockInfoBean);
	    }
	else
	    {
	    SmbLog.log(3, "  Lock not granted", userConnection);
	    throw new SmbError(SmbError.ERRDOS, SmbError.ERROR_LOCKED);
	    }
	    }

	}

    /**
     * Removes every section that lies fully inside the given range; a range matching nothing
     * removes nothing and raises no error.
     */
    public void removeLock(LockInfoBean lockInfoBean, int desiredAccess, UserConnection userConnection) throws Exception
	{
	SmbLog.log(4, "  removeLock : desiredAccess =" + desiredAccess + ", " + ((lockInfoBean != null) ? lockInfoBean.toString() : ""), userConnection);
	if ((desiredAccess & 2) == 0) return;
	synchronized (lockSections)
	    {
	int len = lockSections.size();
	boolean isCorrectSection = true;
	// Iterates over a copy while c tracks the index in the live list, which shifts after each
	// removal; e.g. sections 0..9, 20..29, 40..49 and range 0..30 remove index 0 twice and leave
	// only 40..49.
	ArrayList lockSectionsClone = (ArrayList) lockSections.clone();

	for (int i = 0, c = 0; i < len; i++)
	    {
	    LockInfoBean liBean = (LockInfoBean) lockSectionsClone.get(i);

	    long exStart = liBean.getFileOffset();
	    long exEnd = liBean.getFileOffset() + liBean.getFileLength() - 1;

	    long newStart = lockInfoBean.getFileOffset();
	    long newEnd = lockInfoBean.getFileOffset() + lockInfoBean.getFileLength() - 1;

	    if (newStart <= exStart && exEnd <= newEnd)
		{
		lockSections.remove(c);
		c--;
		}
	    c++;
	    }
	    }

	}

    /**
     * <p> returns the sessionID of this.</p>
     * @return long
     */
    public long getSessionId()
	{
	return sessionId;
	}

    /**
     * <p> returns the desiredAccess of this.</p>
     * @return int
     */
    public int getDesiredAccess()
	{
	return desiredAccess;
	}

    public boolean getIsLocked()
	{
	return isLocked;
	}

    /**
     * <p> returns the lockedSession.</p>
     * @return long
     */
    public long getLockedSession()
	{
	return lockedSession;
	}

    public int getOplockTreeId()
	{
	return oplockTreeId;
	}

    public boolean getDeleteAfterClose()
	{
	return deleteAfterClose;
	}

    public void setDeleteAfterClose(boolean deleteAfterClose)
	{
	this.deleteAfterClose = deleteAfterClose;
	}

    public boolean isOplockBreak()
	{
	return oplockBreak;
	}

    public void setOplockBreak(boolean b)
	{
	oplockBreak = b;
	}

    public void setOplockChanged(boolean b)
	{
	oplockChanged = b;
	}

    public boolean isOplockChanged()
	{
	return oplockChanged;
	}

    /**
     * Clears the oplock owner and level but leaves oplockBreak and oplockChanged as they are.
     */
    public void resetOpLock()
	{
	oplockSessionKey = -1;
	oplockUserConnection = null;
	oplockHandle = -1;
	oplockLevel = 0;
	oplockTreeId = -1;
	oplockDisabled = false;
	}

    /**
     * Only marks the oplock as broken; the owner fields stay until resetOpLock.
     */
    public void releaseOpLock()
	{
	oplockBreak = true;
	}

    public boolean isOplockDisabled()
	{
	return oplockDisabled;
	}

    public void setOplockDisabled(boolean oplockDisabled)
	{
	this.oplockDisabled = oplockDisabled;
	}

    }
