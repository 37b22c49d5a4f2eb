/*
 * Maps SMB operations on one file or folder onto a database global object. It handles open, read,
 * write, set length, dates and attributes, delete, close and flush, and most of these run inside
 * their own RoiTransactionHandler, which is aborted and flagged on the connection when the work
 * throws. init must run first: it stores the connection and object that every later call reads,
 * and derives the access mode, size and times. Per-object sharing, locking and oplock state lives
 * in a ShareAccessor in OpenFileHelper.randomFileHash under the object id, and content access goes
 * through a RandomFileAccessor in the same map under "sessionId_objectId". A per-session open
 * counter lets the first open clear the flag bits 0x400 and 0x800, which write, setModDate and
 * closeFile use to decide whether close stamps a new modify date.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.commons.utils.WaitThread;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.DbRandomAccessFile;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.common.ReuseFileHandler;
import valdator.roiprotocols.common.RoiCacheHelper;
import valdator.roiprotocols.smb.service.AllowMode;
import valdator.roiprotocols.smb.service.DenyMode;
import valdator.roiprotocols.smb.service.FileAccessBean;
import valdator.roiprotocols.smb.service.LockInfoBean;
import valdator.roiprotocols.smb.service.OpenMode;
import valdator.roiprotocols.smb.service.SharingMode;
import valdator.roiprotocols.smb.service.SmbError;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.SmbMessage;
import valdator.roiprotocols.smb.service.SmbUtils;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.Date;

/**
 * Roi File implementation for a network file or a directory. A network file has an entry in the database. 
 */
public class RoiSmbFile extends SmbFile
{
    /** internal counter */
    public static long openCounter = 0;

    /** userconnection to use */
    private UserConnection userConnection = null;

    /** globalobjectclientbean id */
    private Long objectId = null;

    /** globalobjectclientbean */
    private GlobalObjectClientBean globalObject = null;

    /**
     * Set to the current time by each write that reaches the random file. The private flush copies
     * it into the change, write and access times and into LASTMODIFYDATE, then sets it back to
     * null.
     */
    private Date lastWriteTime = null;

    /** sequence id for name creation */
    public static int sequenceId = 0;

    /** the random access file for read / write operations */
    public RandomFileAccessor randomFileAccessor = null;

    /** did we have writes? */
    private boolean hadWrites = false;

    /** private any folder path */
    private String anyFolder = null;

    /** remember fileaccessbean */
    private FileAccessBean accessBean = null;

    /** is this file new? */
    private boolean isNew = false;

    /** synchronize fileaccess */
    public static Object syncVar = new Object(); 
    
    /** remember the file modTime */
    private long updateDateTime = -1;
    
    /**
     * Starts true in init when checkEffectiveAccess(2L) passes, and is cleared again when
     * LockUtils reports a lock. checkFileAccess refuses any open whose desired access has bit 2
     * set while this is false.
     */
    private boolean hasWriteAccess = false;

    /*----------------------------------------------------------
    // C O N S T R U C T O R S
    //----------------------------------------------------------*/

    /**
     * constructor for smb file
     */
    public  RoiSmbFile(String myPath)
    {
        super(myPath);
        // Static and shared by all instances; finalize decrements it, so it counts instances the
        // garbage collector has not yet finalized.
        instanceCounter++;
    }

    /** internal instance counter */
    public static long instanceCounter = 0;

    /*----------------------------------------------------------
    // B U S I N E S S   M E T H O D S
    //----------------------------------------------------------*/

    /**
     * @see java.lang.Object#finalize()
     */
    public void finalize() throws Throwable
    {
        instanceCounter--;
    }

    /**
     * load values
     * @param userConnection the userconnection
     * @param fileObject the globalobject
     * @param isNew is this a new file
     */
    public void init(UserConnection userConnection, GlobalObjectClientBean fileObject, boolean isNew)
    {
        // Called outside the try, so anything it throws reaches the caller instead of being
        // printed and swallowed like the failures below.
        RoiSmbSession.isConnected(userConnection);

        try
        {
            this.isNew = isNew;

            objectId = fileObject.getId();
            this.globalObject = fileObject;
            this.userConnection = userConnection;

            // uniqueId is inherited from SmbFile and takes the database object id, so two
            // RoiSmbFile instances for the same object share it.
            uniqueId = objectId;
            
            // Snapshot in milliseconds of the object's update date at init time; only
            // getUpdateDateTime and setUpdateDateTime use it afterwards.
            this.updateDateTime = fileObject.getUpdateDate().getTime();
            
            this.hasWriteAccess = false;

            String fileObjectName = fileObject.getName();
            
            if(SmbLog.isLog(3, userConnection))
                SmbLog.log(3, "Intializing File: " + objectId + ", " + 
                    fileObjectName, userConnection);

            if(SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "uniqueId: " + uniqueId, userConnection);

            // file is no folder
            this.isDirectory = false;

            // Objects with content get the sentinel -1, which getFileSize replaces with the real
            // content size on first request; all other objects report a size of 0.
            if(fileObject instanceof ContentInterface)
                this.fileSize = -1; // determined later in getFileSize
            else
                this.fileSize = 0;
            if(SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "fileSize: " + fileSize, userConnection);

            // isDirectory was set false above and is only switched on here, so a folder object
            // ends with isDirectory true whatever its content type.
            if(fileObject.getIsFolder())
                this.isDirectory = true;
            if(SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "IsDirectory: " + this.isDirectory, userConnection);

            this.allocSize = 0;
            setFileName(fileObjectName);

            // create Time
            this.createTime = fileObject.getCreateDate();
            if(SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "createTime: " + this.createTime, userConnection);

            // access Time
            this.accessTime = fileObject.getLastModifyDate();
            // Change, write and access times all start from the last modify date; only createTime
            // comes from the create date.
            this.changeTime = this.accessTime;
            this.writeTime = this.accessTime;
            if(SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "accessTime: " + this.accessTime, userConnection);

            this.linkCount = 0;
            this.fileOffset = 0;

            // access mode
            this.accessMode = 0;
            // accessMode stays 0 unless the effective access check passes and no foreign lock is
            // found, in which case it becomes 2. A read-only attribute resets it to 0 further
            // down.
            if(fileObject.checkEffectiveAccess(2L))
            {
                LockUtils lockUtils = new LockUtils();
                hasWriteAccess = true;
                boolean isLocked = false;
                // Looks up an existing ShareAccessor without creating one; it is null while no
                // handle has opened the object.
                ShareAccessor myRac = getShareAccessorInstance(userConnection, this.globalObject);

                if(myRac != null && myRac.getIsLocked())
                {
                    long sessId = ((RoiSmbSession)userConnection.getSession()).
                        getSessionController().getSessionId();
                    // A lock held by this same session does not count, so the locking session
                    // keeps read-write mode on its own file.
                    if(myRac.getLockedSession() != sessId)
                        isLocked = true;
                }

                if(!isLocked)
                {
                    // Only consulted when the ShareAccessor did not already show a foreign lock.
                    // Any exception from checkLock is taken to mean the object is locked.
                    try { lockUtils.checkLock(getSessionController(userConnection), fileObject, null); }
                    catch(Exception e) 
                    {
                        isLocked = true;

                        SmbLog.log(4, "accessMode: isLocked", userConnection);
                    }
                }

                if(!isLocked)
                {
                    this.accessMode = 2;

                    if(SmbLog.isLog(4, userConnection))
                        SmbLog.log(4, "accessMode: rw", userConnection);
                }
                else
                {
                    if(SmbLog.isLog(4, userConnection))
                        SmbLog.log(4, "accessMode: r", userConnection);
                }

                // Write access is dropped only when the lock came from LockUtils. Example: a
                // ShareAccessor locked by another session gives isLocked true, but
                // myRac.getIsLocked() is true, so hasWriteAccess stays true while accessMode stays
                // 0.
                if((myRac == null || myRac.getIsLocked() == false) && isLocked)
                    hasWriteAccess = false;
            }
            else
            {
                if(SmbLog.isLog(4, userConnection))
                    SmbLog.log(4, "accessMode: r", userConnection);
            }

            // attributes
            int attributes = fileObject.getFlags();
            if(SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "attributes: " + attributes, userConnection);

            // parseAttributes is inherited; it fills the attribute fields such as readOnlyFile and
            // hiddenFile that are used right after and by later access checks.
            parseAttributes(attributes, userConnection);

            // The read-only attribute overrides the access mode computed above, even when the
            // object is writable and unlocked.
            if(this.readOnlyFile)
                this.accessMode = 0;

            if(SmbLog.isLog(3, userConnection))
                SmbLog.log(3, "File " + getFileName() + " is hidden: " + 
                    hiddenFile, userConnection);
        }
        catch(Exception e) { e.printStackTrace(System.err); }
    }

    /**
     * Get the create time of the file.
     * @return The create time.
     */
    public Date getCreateTime() 
    {
        // Reads the create date live from the object instead of the createTime field; returns null
        // if the object call throws.
        Date d = null;

        try { d = globalObject.getCreateDate(); } catch(Exception e) { }

        return d;
    }

    /**
     * Get the last access time.
     * @return The access time.
     */
    public Date getAccessTime() 
    {
        // Returns the object's last modify date, so times stored by flush into accessTime are not
        // what this getter reports.
        Date d = null;
        
        try { d = globalObject.getLastModifyDate(); } catch(Exception e) { }

        return d;
    }   
    
    /**
     * Get the change time.
     * @return The change time.
     */
    public Date getChangeTime() 
    {
        // Same source as getAccessTime: the change time is the object's last modify date, or null
        // on failure.
        Date d = null;
        
        try { d = globalObject.getLastModifyDate(); } catch(Exception e) { }

        return d;
    }              
    
    /**
     * Get the write time.
     * @return The write time.
     */
    public Date getWriteTime() 
    {
        // Same source as getAccessTime: the write time is the object's last modify date, or null
        // on failure.
        Date d = null;

        try { d = globalObject.getLastModifyDate(); } catch(Exception e) { }

        return d;
    }    

    /**
     * @see valdator.roiprotocols.smb.service.SmbFile#getAnyFolderPath()
     */
    public String getAnyFolderPath()
    {
        SmbLog.log(4, "getAnyFolderPath", userConnection);

        RoiSmbSession.isConnected(userConnection);

        // When myPath is set the path is rebuilt on every call and overrides any value given to
        // setAnyFolder. Example: myPath "/docs" and file name "a.txt" give "/docs/a.txt".
        if(myPath != null)
            anyFolder = myPath + "/" + getFileName();

        // Only without myPath is the cached value kept, and the object is asked only when nothing
        // is cached yet; a failure leaves the result null.
        if(anyFolder == null)
        {
            try { anyFolder = getFileObject().getAnyFolderPath(); }
            catch(Exception e) { e.printStackTrace(System.err); }
        }

        SmbLog.log(4, "anyFolder: " + anyFolder, userConnection);

        return anyFolder;
    }

    /**
     * @see valdator.roiprotocols.smb.service.SmbFile#deleteRemember(UserConnection, boolean)
     */
    public void deleteRemember(UserConnection userConnection, boolean isDirectory) throws Exception
    {
        // A read-only file is refused before anything is marked. Otherwise the delete is only
        // remembered on the ShareAccessor and happens when the file is closed.
        if(this.readOnlyFile)
            throw new SmbError(SmbError.ERRDOS, SmbError.ERRnoaccess);

        // Needs accessBean from openFile. getShareAccessor creates the accessor if missing and
        // returns null for directories, so a directory is never marked here.
        ShareAccessor mySac = getShareAccessor(userConnection, globalObject, accessBean.getDesiredAccess(), this);

        if(mySac != null)
            mySac.setDeleteAfterClose(true);
    }

    /**
     * @see valdator.roiprotocols.smb.service.SmbFile#delete(UserConnection, boolean)
     */
    public void delete(UserConnection userConnection, boolean isDirectory) throws Exception
    {
        userConnection.setCommitAbleCommand(true);

        if(this.readOnlyFile)
            throw new SmbError(SmbError.ERRDOS, SmbError.ERRnoaccess);

        // Transaction pattern used throughout: rth is set to null right after end(), so the
        // finally block aborts, and flags the connection, only when something threw before the
        // commit.
        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            SmbLog.log(3, "Delete: " + anyFolder + "/" + getFileName(), userConnection);

            RoiSmbSession.isConnected(userConnection);

            GlobalObjectClientBean globalObject = getFileObject();

            boolean dontDelete = false;
            // A folder that still holds real items is refused with an SmbError; an empty folder or
            // a plain file goes ahead.
            if(isDirectory && globalObject instanceof FolderObjectClientBean)
            {
                FolderObjectClientBean folderObject = (FolderObjectClientBean)globalObject;

                if(folderObject.getRealItemsCount() > 0)
                    dontDelete = true;
            }

            if(dontDelete)
                throw new SmbError(1, 145);

            // The protocol cache entry for this object is dropped before the object is deleted or
            // kept by the reuse handler.
            RoiCacheHelper.invalidate(getSessionController(userConnection),
                    "" + globalObject.getId(), "RoiProtocols.SMB");

            ReuseFileHandler rfh = new ReuseFileHandler(getSessionController(userConnection));

            // the reuse handler may keep the object instead of deleting it
            if(!rfh.deleteFile(globalObject, myPath))
            {
                // Deletion goes through the object's definition carrying two system options; the
                // parent folder is looked up by myPath using the connection's case-sensitivity
                // rule.
                SuperObjectClientBeanDefinition def = globalObject.getDefinition(getSessionController(userConnection));
                FolderObjectClientBean parentFolder = (FolderObjectClientBean)getSessionController(userConnection).
                    findGlobalObjectByPath(myPath, userConnection.isCaseSensitive());

                def.setSystemOption("parentFolderOfDeleteObject", parentFolder);
                def.setSystemOption("SetExpirationDateInsteadOfDelete", "");
                globalObject.delete(def);
            }

            // Also invalidates every id the reuse handler reports as changed, since it may have
            // altered objects other than this one.
            cleanUpCache(userConnection, rfh);

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    public void setFileAttributes(UserConnection userConnection, int attributes) throws Exception
    {
        SmbLog.log(3, "setAttributes: " + getFileName() + ", " + 
            attributes, userConnection);

        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            RoiSmbSession.isConnected(userConnection);

            // The flags are written to the database first, so if setFlags throws, the local
            // attribute fields keep their old values.
            getFileObject().setFlags(attributes);

            // set attributes
            parseAttributes(attributes, userConnection);

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    public void setModDate(UserConnection userConnection, Date date) throws Exception
    {
        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            SmbLog.log(3, "setModDate: " + getFileName() + ", " + 
                date, userConnection);

            RoiSmbSession.isConnected(userConnection);

            GlobalObjectClientBean globalObject = getFileObject();

            // do an update on the value only when there is a real difference
            if(globalObject.getLastModifyDate().getTime() != date.getTime())
            {
                GlobalObjectClientBeanDefinition def = 
                    (GlobalObjectClientBeanDefinition)
                    globalObject.getNewDefinition(globalObject.getSessionController());

                def.setAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE, 
                    AttributeValue.newAttributeValueObject(date));

                int flags = globalObject.getFlags();
                boolean upd = false;

                // mark the modify date as set, clear the pending update mark
                flags |= 0x800; 
                // Example: flags 0x400, after a write, become 0xC00 and then 0x800. closeFile sees
                // bit 0x800 and does not overwrite this date with the write time.
                flags = (flags & ~0x400);

                // setNoUpdateDate is inherited from SmbFile; closeFile resets it to false after
                // the file's content is flushed.
                this.setNoUpdateDate = true;

                def.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE,
                    AttributeValue.newAttributeValueObject(flags));

                // One update carries both the new date and the adjusted flags, so they are stored
                // together in this transaction.
                globalObject.update(def);
            }

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    public void setCreateDate(UserConnection userConnection, Date date) throws Exception
    {
        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            SmbLog.log(3, "setCreateDate: " + getFileName() + ", " + 
                date, userConnection);

            RoiSmbSession.isConnected(userConnection);

            GlobalObjectClientBean globalObject = getFileObject();
            // Written directly as an attribute with no comparison to the current value, unlike
            // setModDate.
            globalObject.setAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE, 
                AttributeValue.newAttributeValueObject(date));

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    public int read(UserConnection userConnection, long offset, byte[] buffer, 
                    int bufOffset, int len) throws Exception	
    {
        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            long fp = 0;

            // The random accessor is opened lazily on the first read. It is shared per session and
            // object through randomFileHash, and stays null for directories.
            if(randomFileAccessor == null && !isDirectory)
            {
                randomFileAccessor = getRandomFile(userConnection, getFileObject(), getAccessMode(), false, this, useCache);
            }

            // A directory, or a failed getRandomFile that returned null, yields -1 without
            // touching the buffer.
            int read = -1;

            // for a directory the randomFileAccessor stays null
            if(randomFileAccessor != null)
            {
                DbRandomAccessFile randomFile = randomFileAccessor.getRandomFile();

                randomFile.setUseCache(useCache);
                randomFile.seek(offset);
                // Returns whatever DbRandomAccessFile.read reports for this range.
                read = randomFile.read(buffer, bufOffset, len);
            }

            rth.end();
            rth = null;

            return read;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    public int write(UserConnection userConnection, long offset, byte[] buffer, 
                     int bufOffset, int len) throws Exception
    {
        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            // Without the effective right checked with 8L, the write fails with a default SmbError
            // before any flag or byte changes.
            if(!getFileObject().checkEffectiveAccess(8L))
                throw new SmbError();

            int flags = getFileObject().getFlags();
            // Bit 0x400 is set only when neither bit is present, so a date set explicitly by
            // setModDate (bit 0x800) is not overridden by later writes.
            if((flags & 0x400) == 0 && 
               (flags & 0x800) == 0)
            {
                // remember, this file must trigger an update
                flags = flags | 0x400; 

                getFileObject().setFlags(flags);
            }

            if(randomFileAccessor == null && !isDirectory) 
            {
                randomFileAccessor = getRandomFile(userConnection, getFileObject(), getAccessMode(), false, this, useCache);
            }

            // for a directory the randomFileAccessor stays null
            if(randomFileAccessor != null)
            {
                DbRandomAccessFile randomFile = randomFileAccessor.getRandomFile();

                randomFile.setUseCache(useCache);

                // In append mode a non-empty file ignores the requested offset. Example: length
                // 100 and offset 10 write at 100; an empty file writes at the given offset.
                if(appendOnly)
                {
                    long fileLength = randomFile.length();

                    if(fileLength > 0)
                        offset = fileLength;
                }  

                randomFile.seek(offset);
                // A null buffer only seeks, yet lastWriteTime, fileSize and hadWrites are still
                // updated below.
                if(buffer != null)
                {
                    randomFile.write(buffer, bufOffset, len);
                    userConnection.addToWrittenBytes(len);
                }  

                lastWriteTime = new Date();

                this.fileSize = randomFile.length();

                this.hadWrites = true;
            }

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }

        // Reports len as written in every case, including directories where nothing was written.
        return len;
    }

    /**
     * open this file
     * @param myHandle the id of the handler
     */
    public void openFile(int myHandle) throws Exception
    {
        // Registers this handle's open with the per-object ShareAccessor, creating it on demand.
        // It reads accessBean, so the openFile overload that stores it must have run first.
        ShareAccessor mySac = getShareAccessor(userConnection, globalObject, 
            accessBean.getDesiredAccess(), this);

        if(mySac != null)
        {
            mySac.open(userConnection, accessBean.getDesiredAccess(), 
                this, accessBean.getSharedAccess(), myHandle, 
                getSessionController(userConnection).getSessionId());
        }
    }

    /**
     * 
     * @param theAccessMode the access mode
     * @return the open mode
     */
    private int getOpenMode(int theAccessMode)
    {
        int openMode = OpenMode.NONE;

        // Example: access 0x1 has bits 4 and 2 clear and gives READ_ONLY; 0x3 gives READ_WRITE;
        // 0x2 gives WRITE_ONLY.
        if((theAccessMode & 4) == 0 && 
            (theAccessMode & 2) == 0)
        {
            openMode = OpenMode.READ_ONLY;
        }
        else if((theAccessMode & 1) != 0)
            openMode = OpenMode.READ_WRITE;
        else
            openMode = OpenMode.WRITE_ONLY;

        return openMode;
    }

    /**
     * @param theAccessMode
     * @param theSharedMode
     * @return deny mode
     */
    private int getDenyMode(int theAccessMode, int theSharedMode)
    {
        int denyMode = DenyMode.DENY_ALL;

        // Only the low two bits of the share mode are used and theAccessMode is ignored; a value
        // matching none of the SharingMode constants keeps DENY_ALL.
        theSharedMode = theSharedMode & 3;
        if(theSharedMode == SharingMode.READ)
        {
            denyMode = DenyMode.DENY_WRITE;
        }else if(theSharedMode == SharingMode.WRITE){
            denyMode = DenyMode.DENY_READ;
        }else if(theSharedMode == SharingMode.READ_WRITE){
            denyMode = DenyMode.DENY_NONE;
        }else if(theSharedMode == SharingMode.NO_SHARING){
            denyMode = DenyMode.DENY_ALL;
        }

        return denyMode;
    }

    /**
     * check oplock
     */
    private void checkOpLock(int oplockLevel) throws Exception
    {
        try
        {
            ShareAccessor myRac = getShareAccessorInstance(userConnection, 
                this.globalObject);

            // A break is tried only when an oplock is requested and the file holds one taken under
            // another session key whose oplocks are not disabled.
            if(oplockLevel > 0 && myRac != null && myRac.getOplockLevel() != 0 &&
               userConnection.getSessionKey() != myRac.getOplockSessionKey() && 
               myRac.isOplockDisabled() == false)
            {
                boolean gotOplockBeak = false;
                // The changed flag is cleared before the break is sent, so only a reply to this
                // break ends the wait loop below.
                myRac.setOplockChanged(false);

                userConnection.completeControlledTransactionForced();

                // The break goes to the connection that holds the oplock, not to the one that is
                // opening the file.
                sendOplockBreak(myRac.getOplockUserConnection(), myRac.getOplockHandle(),
                    myRac.getOplockTreeId());

                int waitTime = 5; // msecs
                int waitTimeI = 5; // secs
                try
                {
                    // The wait in seconds comes from a MetaDb property; a missing, unreadable or
                    // non-numeric value keeps the default of 5.
                    MetaDb metaDb = getSessionController(userConnection).getMetaDbInstance();
                    String waitTimeS = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/" +
                        "roiprotocols/smb/control/OpLockBreakWaitTime")[0];

                    waitTimeI = Integer.parseInt(waitTimeS);
                }
                catch(Throwable t) {}

                // Polls every 5 ms: with the default 5 seconds, counter is 5 * (1000 / 5) = 1000
                // polls.
                int counter = waitTimeI * (1000 / waitTime);
                while(counter > 0)
                {
                    WaitThread wt = new WaitThread(waitTime);
                    wt.doWait();
                    // Success is a changed oplock that was either released to level 0 or
                    // acknowledged with a break; the break flag is consumed here.
                    if(myRac.isOplockChanged() && (myRac.getOplockLevel() == 0 || myRac.isOplockBreak()))
                    {
                        if(myRac.isOplockBreak())
                            myRac.setOplockBreak(false);
                        gotOplockBeak = true;
                        break;
                    }
                    counter--;
                }
                // On timeout, oplocks are disabled for the object, so later opens pass the check
                // above without waiting again.
                if(!gotOplockBeak)
                    myRac.setOplockDisabled(true);
            }
        }
        catch(Exception e) {e.printStackTrace(System.err);}
    }

    /**
     * send an oplock break message
     * @param oplockHandle the oplock handle
     * @param oplockTreeId the oplock tree id
     */
    private void sendOplockBreak(UserConnection oplockUserConnection, int oplockHandle, int oplockTreeId)
    {
        // Builds the oplock break request that is pushed to the holder's connection. Process id
        // and message id are 0xFFFF, and the tree id is the one recorded when the oplock was
        // granted.
        SmbMessage message = new SmbMessage(36, 0);

        message.setMessageWordCount(8);
        message.setMessageWordVals(new byte[18]);

        message.setMessageFlags(0);
        message.setMessageFlags2(0);
        message.setMessageProcessId(0xFFFF);

        message.setMessageTreeId(oplockTreeId);

        message.setMessageUserId(0);
        message.setMessageMessageId(0xFFFF);

        message.getMessageWordVals()[0] = -1;
        message.getMessageWordVals()[1] = 0;

        message.getMessageWordVals()[2] = 0;
        message.getMessageWordVals()[3] = 0;

        // The holder's file handle goes into bytes 4 and 5 of the word values through
        // SmbUtils.shortToByte.
        SmbUtils.shortToByte(message.getMessageWordVals(), 4, oplockHandle); // handle id
        message.getMessageWordVals()[6] = 2;
        message.getMessageWordVals()[7] = 0;

        message.getMessageWordVals()[8] = 0;
        message.getMessageWordVals()[9] = 0;
        message.getMessageWordVals()[10] = 0;
        message.getMessageWordVals()[11] = 0;

        message.getMessageWordVals()[12] = 0;
        message.getMessageWordVals()[13] = 0;
        message.getMessageWordVals()[14] = 0;
        message.getMessageWordVals()[15] = 0;

        // Only queued here; the holder's connection sends it.
        oplockUserConnection.addToMessageQueue(message);
    }

    private void checkShareViolation() throws Exception
    {
        ShareAccessor myRac = getShareAccessorInstance(userConnection, this.globalObject);

        // With no accessor, or none of its instances open, there is nothing to conflict with.
        if(myRac != null && myRac.getInstanceCount() != 0)
        {
            boolean mayBeOpened = true;

            long thisSessionId = getSessionController(userConnection).getSessionId();
            int newDeny = getDenyMode(accessBean.getDesiredAccess(), 
                accessBean.getSharedAccess());
            int oldDeny = getDenyMode(myRac.getDesiredAccess(),
                myRac.getSharedAccess());

            int oldOpenMode = getOpenMode(myRac.getDesiredAccess());
            int newOpenMode = getOpenMode(accessBean.getDesiredAccess());

            int allowMode = AllowMode.ALLOW_ALL;

            // Opens from the same session keep ALLOW_ALL and are never rejected. Only another
            // session is tested against the single desired and shared access pair stored on the
            // accessor.
            if(thisSessionId != myRac.getSessionId())			
            {
                // File sharing access to the same file, by different users
                allowMode = checkAllowModeForOtherSession(newDeny, oldDeny, newOpenMode, oldOpenMode);
            }

            // A restricted allowance passes only a matching request. Example: ALLOW_READ accepts a
            // READ_ONLY open, but a READ_WRITE open throws.
            if(allowMode == AllowMode.ALLOW_FAIL || (allowMode == AllowMode.ALLOW_READ && newOpenMode != OpenMode.READ_ONLY) ||
               (allowMode == AllowMode.ALLOW_WRITE && newOpenMode != OpenMode.WRITE_ONLY))
            {
                // share violation
                SmbLog.log(3, "  Got a share violation", userConnection);

                throw new SmbError(1, 32);
            }
        } 
    }

    /**
     * @return allow mode
     */
    private int checkAllowModeForOtherSession(int newDeny, int oldDeny,
                                              int newOpenMode, int oldOpenMode)
    {
        // New DENY_ALL, or any deny mode outside the three handled below, stays ALLOW_FAIL.
        int allowMode = AllowMode.ALLOW_FAIL;

        // A new deny-write or deny-read open is allowed only against an earlier open of the
        // matching single direction; the earlier deny mode then picks the allowance.
        if(newDeny == DenyMode.DENY_WRITE)
        {
            if(oldDeny == DenyMode.DENY_WRITE && oldOpenMode == OpenMode.READ_ONLY)
                allowMode = AllowMode.ALLOW_READ;
            else if(oldDeny == DenyMode.DENY_READ &&	oldOpenMode == OpenMode.READ_ONLY)
                allowMode = AllowMode.ALLOW_WRITE;
            else if(oldDeny == DenyMode.DENY_NONE  && oldOpenMode == OpenMode.READ_ONLY)
                allowMode = AllowMode.ALLOW_ALL;
            else allowMode = AllowMode.ALLOW_FAIL;
        }else if(newDeny == DenyMode.DENY_READ){
            if(oldDeny == DenyMode.DENY_WRITE && oldOpenMode == OpenMode.WRITE_ONLY)
                allowMode = AllowMode.ALLOW_READ;
            else if(oldDeny == DenyMode.DENY_READ && oldOpenMode == OpenMode.WRITE_ONLY)
                allowMode = AllowMode.ALLOW_WRITE;
            else if(oldDeny == DenyMode.DENY_NONE && oldOpenMode == OpenMode.WRITE_ONLY)
                allowMode = AllowMode.ALLOW_ALL;
            else allowMode = AllowMode.ALLOW_FAIL;
        }else if(newDeny == DenyMode.DENY_NONE){
            // A new deny-none open depends only on the earlier deny mode. Example: old DENY_WRITE
            // gives ALLOW_READ, so only a READ_ONLY request succeeds.
            if(oldDeny == DenyMode.DENY_WRITE)
                allowMode = AllowMode.ALLOW_READ;
            else if(oldDeny == DenyMode.DENY_READ)
                allowMode = AllowMode.ALLOW_WRITE;
            else if(oldDeny == DenyMode.DENY_NONE)
                allowMode = AllowMode.ALLOW_ALL;
            else allowMode = AllowMode.ALLOW_FAIL;
        }

        return allowMode;
    }

    /**
     * 
     * @return allow mode
     */
    private int checkAllowModeForSameSession(int newDeny, int oldDeny, 
                                              int newOpenMode, int oldOpenMode)
    {
        int allowMode = 0;
        
        // generic tests 
        boolean isExe = isExecuteable();
        if(isExe && oldOpenMode == OpenMode.READ_ONLY && oldDeny == DenyMode.DENY_DOS && newDeny == DenyMode.DENY_READ)
            return AllowMode.ALLOW_FAIL;
        if(isExe == false && oldOpenMode == OpenMode.READ_ONLY && oldDeny == DenyMode.DENY_DOS && newDeny == DenyMode.DENY_DOS)
            return AllowMode.ALLOW_READ;        
        if(newDeny == DenyMode.DENY_FCB && oldDeny == DenyMode.DENY_DOS)
        {
            if(isExe == true)
                return AllowMode.ALLOW_FAIL;
            else if(oldOpenMode == OpenMode.READ_ONLY)
                return AllowMode.ALLOW_FAIL;
            else return AllowMode.ALLOW_ALL;
        }       
        if(oldOpenMode == OpenMode.READ_ONLY && oldDeny == DenyMode.DENY_DOS && 
            (newDeny == DenyMode.DENY_FCB || newDeny == DenyMode.DENY_READ))
        {
            if(isExe == true)
                return AllowMode.ALLOW_READ;
            else return AllowMode.ALLOW_FAIL;  
        }         
        if(oldDeny == DenyMode.DENY_FCB)
        {
            if(newDeny == DenyMode.DENY_DOS || newDeny == DenyMode.DENY_FCB)
                return AllowMode.ALLOW_ALL;
            else return AllowMode.ALLOW_FAIL;
        } 

        return AllowMode.ALLOW_FAIL;
    }

    /**
     * @return true if com, dll, exe or sym file
     */
    private boolean isExecuteable()
    {
        boolean bRet = false;
        String fName = getFileName().toLowerCase();
        if(fName.endsWith(".com") || fName.endsWith(".dll") || fName.endsWith(".exe") || fName.endsWith(".sym"))
          bRet = true;

        return bRet;
    }

    /**
     * a write access is refused on a read only file or without write permission
     */
    private void checkFileAccess() throws Exception
    {
        // Only requests with bit 2 in the desired access are checked, and a null accessBean
        // passes.
        if(accessBean != null && (accessBean.getDesiredAccess() & 2) != 0)
        {
                if(readOnlyFile || !hasWriteAccess)
                {
                    throw new SmbError(SmbError.ERRDOS, SmbError.ERRnoaccess);
                }
        }
    }

    /**
     * @return true if there is another open
     */
    private boolean shareIsViolated()
    {
        // Converts checkShareViolation into a boolean; any exception it throws counts as a
        // violation.
        boolean bRet = true;

        try
        {
            checkShareViolation();

            bRet = false;
        }
        catch(Exception e) {}

        return bRet;
    }

    /**
     * open the file
     * @param extFileAttr extended file info
     * @param accessBean access mode
     * @param oplockLevel the oplock level
     * @param myHandle the id of the handler
     */
    public void openFile(UserConnection userConnection, int extFileAttr, FileAccessBean accessBean,
                         int oplockLevel, int myHandle) throws Exception
    {
        // Stored first because checkFileAccess, checkShareViolation and shareIsViolated read the
        // field.
        this.accessBean = accessBean;

        RoiTransactionHandler	rth = null;
        try
        {
            // A new file skips all checks once and clears isNew, so a later open through the same
            // instance is checked. The checks run before the transaction begins.
            if(!isNew)
            {
                checkFileAccess();
                // An oplock break is attempted for write requests, or when another open conflicts,
                // before the final share check that may throw.
                if(this.accessBean != null && ((this.accessBean.getDesiredAccess() & 2) != 0
                       || shareIsViolated())) 
                              checkOpLock(oplockLevel);              
                checkShareViolation();
            }
            else
                this.isNew = false;
                
            SmbLog.log(3, "openFile: " + getFileName() + ", " + 
                this.getObjectId(), userConnection);

            rth = new RoiTransactionHandler();
            rth.begin();

            RoiSmbSession.isConnected(userConnection);

            GlobalObjectClientBean globalObject = getFileObject();
            if(globalObject instanceof ContentInterface)
            {
                ContentInterface contentInterf = (ContentInterface)globalObject;
                contentInterf.open();
            }

            // On the first open of the object in this session with a non-zero access mode, both
            // modify-date bits are cleared. Example: 0xC00 becomes 0x000; flags without them are
            // not rewritten.
            if(getAccessMode() != 0 && fileIsOpen() == false)
            {
                int orgFlags = globalObject.getFlags();

                // reset the modify date marks on the first open
                if((orgFlags & 0x400) != 0 || 
                    (orgFlags & 0x800) != 0)
                {
                    orgFlags = orgFlags & ~0x800;
                    orgFlags = orgFlags & ~0x400;

                    globalObject.setFlags(orgFlags);
                }
            }

            // The open count is raised only after the test above, so that test sees the opens made
            // before this one.
            setFileIsOpen();

            if(accessBean != null)
            {
                // Extended attributes from the request are stored only for opens with write bit 2,
                // and only when positive and not 128.
                if((accessBean.getDesiredAccess() &	2) != 0 && 
                   extFileAttr > 0 && extFileAttr != 128)
                {
                    globalObject.setFlags(extFileAttr);

                    parseAttributes(extFileAttr, userConnection);
                }
            }

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    public void closeFile(UserConnection userConnection, int myHandle) throws Exception
    {
        // Decremented first, outside the transaction, so the open count drops even if the rest of
        // the close fails.
        setFileIsClose();

        SmbLog.log(3, "closeFile: " + getFileName() + ", " + 
            this.getObjectId(), userConnection);

        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            RoiSmbSession.isConnected(userConnection);

            SessionController sc = getSessionController(userConnection);

            ShareAccessor mySac = getShareAccessorInstance(userConnection, this.globalObject);
            if(mySac != null)
            {
                // Releases this handle on the shared accessor and passes both maps and the ids it
                // needs.
                mySac.close(userConnection, OpenFileHelper.randomFileHash, 
                    OpenFileHelper.allFilesHash, globalObject.getId(),
                    sc.getSessionId(), this, myHandle);
            }

            if(randomFileAccessor != null)
            {
                // Cached protocol data is dropped only if this instance wrote something.
                if(hadWrites)
                    RoiCacheHelper.invalidate(getSessionController(userConnection), 
                            "" + globalObject.getId(), "RoiProtocols.SMB");

                boolean setUpdateDate = true;

                int flags = globalObject.getFlags();
                // In effect setUpdateDate is false exactly when bit 0x800 is set. Example: 0x400
                // leaves it true, 0xC00 makes it false.
                if((flags & 0x400) != 0 || (flags & 0x800)!= 0)
                    // the modify date was already set explicitly, so keep it
                    if((flags & 0x800) != 0)
                        setUpdateDate = false;
                       
                // The flags were read before the accessor is closed, and that read value decides
                // the update date below.
                randomFileAccessor.close(OpenFileHelper.randomFileHash, 
                    OpenFileHelper.allFilesHash, globalObject.getId(),
                    sc.getSessionId(), getAccessMode(), this);

                // clear the modify date marks
                if((flags & 0x400) != 0 || (flags & 0x800)!= 0)
                  {
                    flags = flags & ~0x400;
                    flags = flags & ~0x800;

                    try 
                    { 
                        // Clears both bits on the object; a failure here is ignored and does not
                        // stop the flush.
                        globalObject.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE, 
                            AttributeValue.newAttributeValueObject(flags));
                    }
                    catch(Exception e) { }
                }
                flush(userConnection, setUpdateDate);

                this.setNoUpdateDate = false;
                // Resetting the field makes the next read or write reopen an accessor through
                // getRandomFile.
                this.randomFileAccessor = null;
            }

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    /**
	 * @throws Exception
	 */
    public void flush(UserConnection userConnection) throws Exception 
    {
        // Opens an accessor if none is held, so that buffered data can be flushed; directories
        // have none and only get the metadata step.
        if(randomFileAccessor == null && !isDirectory) 
        {
            randomFileAccessor = getRandomFile(userConnection, getFileObject(), getAccessMode(), false, this, useCache);
        } 
        if(randomFileAccessor != null) 
        {
            DbRandomAccessFile randomFile = randomFileAccessor.getRandomFile();
            randomFile.setUseCache(useCache);
            randomFile.flush();
        } 
        // An explicit flush always asks for the modify date to be stamped, unlike closeFile.
        flush(userConnection, true);
	}
            
    /**
     * flush changes to file
     */
    private void flush(UserConnection userConnection, boolean setUpdateDate) throws Exception
    {
        SmbLog.log(4, "Flushing: " + getObjectId(), userConnection);

        // The date is stamped only when there were writes and the caller allows it. Clearing
        // lastWriteTime means a second flush with no new write stamps nothing again.
        if(this.hadWrites && setUpdateDate)
        {
            try
            {                
                if(this.lastWriteTime != null)
                {
                    this.changeTime = this.lastWriteTime;
                    this.writeTime = this.lastWriteTime;
                    this.accessTime = this.lastWriteTime;
                    
                    globalObject.setAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE, 
                        AttributeValue.newAttributeValueObject(writeTime));

                    lastWriteTime = null;
                }
            }
            catch(Exception e) { }
        }

        // Set even when nothing was written, so every flush marks the command as commitable.
        userConnection.setCommitAbleCommand(true);

        // allFilesHash is keyed by the object id. The bean collects the objects, SMB files and
        // random files opened for it, and is told to resync the other files only after writes.
        RememberFileInfoBean infoBean = (RememberFileInfoBean)OpenFileHelper.allFilesHash.get(this.getObjectId());
        if((infoBean != null) && (this.hadWrites))
        {
            SmbLog.log(4, "clearCache in flush", userConnection);

            infoBean.clearCache(userConnection);
            infoBean.adjustFiles(userConnection, this, getFileObject());
        }
    }

    /**
     * empty file
     * @throws Exception
     */
    public void empty(UserConnection userConnection) throws Exception
    {
        RoiTransactionHandler	rth = null;

        try
        {
            SmbLog.log(3, "emptyFile: " + getFileName() + ", " + 
                getObjectId(), userConnection);

            rth = new RoiTransactionHandler();
            rth.begin();

            RoiSmbSession.isConnected(userConnection);

            // Directories are left as they are. For files the object must implement
            // ContentInterface, or the cast throws and the transaction is aborted.
            if(isDirectory == false)
            {
                GlobalObjectClientBean fileObject = getFileObject();

                ((ContentInterface)fileObject).openTransfer();
                ((ContentInterface)fileObject).closeTransfer();
                ((ContentInterface)fileObject).setContentSize((long)0);
                RoiCacheHelper.invalidate(getSessionController(userConnection), 
                            "" + fileObject.getId(), "RoiProtocols.SMB");
            }

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }	
    }   

    /**
     * @param userConnection  the smb connection
     * @return SessionController my session controller
     */
    public static SessionController getSessionController(UserConnection userConnection)
    {
        // The connection's session must be a RoiSmbSession, or the cast throws.
        RoiSmbSession roiSession = (RoiSmbSession)userConnection.getSession();

        return roiSession.getSessionController();
    }

    /**
     * @param userConnection
     * @param fileObject
     * @param accessMode
     * @param checkShareViolation
     * @return a random Access File
     */
    private static RandomFileAccessor getRandomFile(UserConnection userConnection,
                                                    GlobalObjectClientBean fileObject, 
                                                    int accessMode, boolean checkShareViolation,
                                                    RoiSmbFile smbFile, boolean useCache)
                                                    throws Exception
    {
        RoiSmbSession.isConnected(userConnection);

        try
        {
            SessionController sc = RoiSmbFile.getSessionController(userConnection);

            // Random accessors are kept per session and object. Example: session 7 and object 42
            // give key "7_42", distinct from the ShareAccessor key "42" in the same map.
            String uniqueKey = sc.getSessionId() + "_" + 
                fileObject.getId();

            RandomFileAccessor fileAccessor = null;

            boolean contains = false;

            if(OpenFileHelper.randomFileHash.containsKey(uniqueKey)) {
                return getRandomFileInside(uniqueKey, fileObject, accessMode, smbFile, useCache);
            }

            DbRandomAccessFile randomFile = ((ContentInterface)fileObject).getRandomAccessFile();
            randomFile.setUseCache(useCache);

            // Checked again after the random file is obtained; if an entry appeared meanwhile it
            // is reused and the new file is not stored.
            if(OpenFileHelper.randomFileHash.containsKey(uniqueKey)) {
                return getRandomFileInside(uniqueKey, fileObject, accessMode, smbFile, useCache);
            }

            fileAccessor = new RandomFileAccessor(randomFile);
            fileAccessor.open(accessMode, smbFile);

            // A new accessor is opened with the caller's mode, stored, and recorded in
            // allFilesHash together with its random file.
            OpenFileHelper.randomFileHash.put(uniqueKey, fileAccessor);

            rememberFile(smbFile, smbFile.getFileObject());
            rememberRandomAccessFile(fileObject, randomFile);

            return fileAccessor;
        }
        catch(Exception e) { e.printStackTrace(System.err); }
        // Any failure is printed and yields null; read and write then behave as for a directory.
        return null;
    }

    private static RandomFileAccessor getRandomFileInside(String uniqueKey, GlobalObjectClientBean fileObject, int accessMode, RoiSmbFile smbFile, boolean useCache) throws Exception {
            RandomFileAccessor fileAccessor = (RandomFileAccessor)OpenFileHelper.randomFileHash.get(uniqueKey);

            // If the stored accessor has no random file, a fresh one is attached and recorded
            // before reopening.
            if(fileAccessor.getRandomFile() == null) {
                DbRandomAccessFile randomFile = ((ContentInterface)fileObject).getRandomAccessFile();
                randomFile.setUseCache(useCache);

                fileAccessor.setRandomFile(randomFile);
                rememberRandomAccessFile((FileObjectClientBean)fileObject, randomFile);
            }

            // The accessor is opened again with this caller's mode and file, whether it was reused
            // or newly attached.
            fileAccessor.open(accessMode, smbFile);
            return fileAccessor;
    }

    /**
     * remember this file
     * @param smbFile
     * @param fileObject
     */
    private static void rememberFile(SmbFile smbFile, GlobalObjectClientBean fileObject) throws Exception
    {
        // Locks the shared map so that creating the bean and adding to it happen as one step for
        // concurrent callers.
        synchronized(OpenFileHelper.allFilesHash)
        {
            RememberFileInfoBean infoBean = null;
            if(OpenFileHelper.allFilesHash.containsKey(fileObject.getId()))
                infoBean = (RememberFileInfoBean)OpenFileHelper.allFilesHash.get(fileObject.getId());
            else
            {
                infoBean = new RememberFileInfoBean();

                OpenFileHelper.allFilesHash.put(fileObject.getId(), infoBean);
            }

            infoBean.addFileObject(fileObject);
            infoBean.addSmbFile(fileObject, smbFile);
        }
    }

    /**
     * remember random accessor file
     * @param fileObject
     * @param raf
     */
    private static void rememberRandomAccessFile(GlobalObjectClientBean fileObject, 
                                                 DbRandomAccessFile raf) throws Exception
    {
        // Same create-or-reuse rule as rememberFile, adding only the random access file to the
        // bean.
        synchronized(OpenFileHelper.allFilesHash)
        {
            RememberFileInfoBean infoBean = null;
            if(OpenFileHelper.allFilesHash.containsKey(fileObject.getId()))
                infoBean = (RememberFileInfoBean)OpenFileHelper.allFilesHash.get(fileObject.getId());
            else
            {
                infoBean = new RememberFileInfoBean();

                OpenFileHelper.allFilesHash.put(fileObject.getId(), infoBean);
            }

            infoBean.addRandomAccessFile(fileObject, raf);
        }
    }

    /**
     * @param userConnection
     * @param fileObject
     * @param accessMode
     * @return a shareAccessInstance
     */
    private static synchronized ShareAccessor getShareAccessor(
        UserConnection userConnection,
        GlobalObjectClientBean fileObject, 
        int accessMode, RoiSmbFile smbFile) throws Exception
    {
        // Holds both the class lock and the map lock. Directories get null, and a missing accessor
        // is created and stored under the plain id, such as "42".
        synchronized(OpenFileHelper.randomFileHash)
        {
            if(smbFile.isDirectory())
                return null;

            String uniqueKey2 = "" + fileObject.getId();

            if(fileObject != null)
            {
                try
                {
                    ShareAccessor mySac = null;
    
                    if(OpenFileHelper.randomFileHash.containsKey(uniqueKey2))
                    {
                        mySac = (ShareAccessor)OpenFileHelper.randomFileHash.get(uniqueKey2);
                    }
                    else
                    {
                        mySac = new ShareAccessor();
    
                        OpenFileHelper.randomFileHash.put(uniqueKey2, mySac);
                    }

                    return mySac;
                }
                catch(Exception e) { e.printStackTrace(System.err); }
            }

            return null; 
        }
    }

    /**
     * @param userConnection
     * @param fileObject
     * @return a shareAccessInstance
     */
    private static synchronized ShareAccessor getShareAccessorInstance(
        UserConnection userConnection,
        GlobalObjectClientBean fileObject) throws Exception
    {
        // Lookup only, never creating an entry; returns null when the object has no accessor or
        // when a failure was printed.
        synchronized(OpenFileHelper.randomFileHash)
        {
            ShareAccessor myRac = null;

            try
            {
                SessionController sc = RoiSmbFile.getSessionController(userConnection);

                String uniqueKey = "" + fileObject.getId();

                if(OpenFileHelper.randomFileHash.containsKey(uniqueKey))
                    myRac = (ShareAccessor)OpenFileHelper.randomFileHash.get(uniqueKey);
            }
            catch(Exception e) { e.printStackTrace(System.err); }

            return myRac;
        }
    }

    /**
     * @return my globalObject
     */
    public GlobalObjectClientBean getFileObject()
    {       
        return globalObject;
    }

    /**
     * @param objectId the objectId to set
     */
    public void setObjectId(Long objectId)
    {
        this.objectId = objectId;
    }

    /**
     * @return the objectId
     */
    public Long getObjectId()
    {
        return objectId;
    }

    /**
     * @return the fileSize
     */
    public long getFileSize()
    {
        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            RoiSmbSession.isConnected(userConnection);

            boolean gotFileSize = false;
            try
            {
                SessionController sc = RoiSmbFile.getSessionController(userConnection);

                String uniqueKey = sc.getSessionId() + "_" + 
                    getFileObject().getId();

                RandomFileAccessor fileAccessor = 
                    (RandomFileAccessor)OpenFileHelper.randomFileHash.get(uniqueKey);

                // An accessor open in this session gives the current size, including unflushed
                // growth.
                if(fileAccessor != null && fileAccessor.getRandomFile() != null){
                    this.fileSize = fileAccessor.getRandomFile().getFileSize();
                    gotFileSize = true;
                }
            }
            catch(Exception e) { } 

            // Otherwise the content size is fetched only for the -1 sentinel from init. Example:
            // an unopened object without content keeps 0.
            if(!gotFileSize && this.fileSize == -1)
            {
                try
                { 
                    this.fileSize = ((ContentInterface)getFileObject()).getContentSize(); 
                } 
                catch(Exception e) { }
            }

            rth.end();
            rth = null;

            return this.fileSize;
        }
        catch(Exception e2) {return -1;}
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }

    /**
     * @param anyFolder the anyFolder to set
     */
    public void setAnyFolder(String anyFolder)
    {
        // Ignored by getAnyFolderPath whenever myPath is set.
        this.anyFolder = anyFolder;
    }  

    public void setLength(UserConnection userConnection, long newFileLength) throws Exception
    {
        SmbLog.log(3, "setLength: " + getFileName() + ", " + ", " + 
            getObjectId() + ", " + newFileLength, userConnection);

        RoiTransactionHandler	rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            // Same permission check as write; without the right an SmbError is thrown before the
            // length changes.
            if(!getFileObject().checkEffectiveAccess(8L))
                throw new SmbError();

            // Uses a temporary open of the shared accessor and closes it again right after setting
            // the length; the randomFileAccessor field is not changed.
            RandomFileAccessor rafac = getRandomFile(userConnection,
                getFileObject(), getAccessMode(), false, this, useCache);

            SessionController sc = getSessionController(userConnection);

            rafac.getRandomFile().setLength(newFileLength);

            rafac.close(OpenFileHelper.randomFileHash, 
                OpenFileHelper.allFilesHash, getFileObject().getId(),
                sc.getSessionId(), getAccessMode(), this);
            
            RoiCacheHelper.invalidate(getSessionController(userConnection), 
                "" + getFileObject().getId(), "RoiProtocols.SMB");

            // The cached size is set to the requested length, so getFileSize returns it until an
            // open accessor reports another value.
            this.fileSize = newFileLength;

            rth.end();
            rth = null;
        }
        finally
        {
            if(rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch(Exception e2) {}
            }
        }
    }   

    private void cleanUpCache(UserConnection userConnection, ReuseFileHandler rfh)
    {
        // getChangedIds is read with elementAt, so it is an indexed list of Long ids; each is
        // invalidated in the protocol cache.
        int len = rfh.getChangedIds().size();
        for(int i = 0; i < len; i++)
        {
            Long id = (Long)rfh.getChangedIds().elementAt(i);
            RoiCacheHelper.invalidate(getSessionController(userConnection), 
                "" + id, "RoiProtocols.SMB");
        }
    } 

    /**
     * remember that a file is open, a counted instance 
     */
    private synchronized void setFileIsOpen()
    {
        // Open counts live in a cache named per session and keyed by object id, so all instances
        // for the same object in one session share one count.
        GenericCache gc = getFileOpenCache();
        String key = "" + getObjectId().longValue();
        long fileOpenCount = 0L; 
        if(gc.contains(key))
            fileOpenCount = (Long)gc.get(key);
        fileOpenCount += 1;

        // The new value replaces the old entry: removed, then put again.
        gc.remove(key);
        gc.put(key, new Long(fileOpenCount));
    }
    
    /**
     * remember that a file is closed, a counted instance 
     */
    private synchronized void setFileIsClose()
    {
        GenericCache gc = getFileOpenCache();
        String key = "" + getObjectId().longValue();
        long fileOpenCount = 0L; 
        if(gc.contains(key))
            fileOpenCount = (Long)gc.get(key);
        // The count never goes below zero. Example: an absent entry or a count of 0 stays 0, and a
        // count of 1 becomes 0.
        fileOpenCount -= 1;
        
        if(fileOpenCount < 0)
            fileOpenCount = 0;

        gc.remove(key);
        gc.put(key, new Long(fileOpenCount));
    }  
    
    /**
     * @return true if the file is opened at least once in this session
     */
    private synchronized boolean fileIsOpen()
    {
        GenericCache gc = getFileOpenCache();
        String key = "" + getObjectId().longValue();
        long fileOpenCount = 0L; 
        if(gc.contains(key))
            fileOpenCount = (Long)gc.get(key);

        // True when any instance in this session has opened the object and not yet closed it.
        return (fileOpenCount != 0L) ? true : false;
    }    
    
    private GenericCache getFileOpenCache() 
    {
        RoiSmbSession smbSess = (RoiSmbSession)userConnection.getSession();

        // The cache instance is obtained by name, "SmbFileOpenCache_" plus the session id, so each
        // call in the same session reaches the same counts.
        return GenericCache.getInstance("SmbFileOpenCache_" + 
                smbSess.getSessionController().getSessionId(),
                Integer.MAX_VALUE, 5000, 5000);
    } 
    
    /**
     * accuire the oplock for this file
     * @param oplockLevel
     * @param treeId
     * @param myHandle the file handle
     * @return the usedOplockLevel
     */
    public int accuireOpLock(int oplockLevel, int treeId, int myHandle) throws Exception
    {
        int usedOplockLevel = 0;
        
        // Directories get no oplock and report level 0.
        if(this.isDirectory() == false)
        {
            ShareAccessor mySac = getShareAccessor(userConnection, this.globalObject, 
                getAccessMode(), this);
    
            // Only a higher level than the one already held is granted. Example: held 1 and
            // requested 2 returns 2; requested 1 returns 0 and changes nothing.
            if(mySac != null && mySac.getOplockLevel() < oplockLevel)
            {
                mySac.setOplockLevel(userConnection, oplockLevel, myHandle, treeId);
                
                usedOplockLevel = oplockLevel;
            }
        }
        
        return usedOplockLevel;
    }
    
     /**
      * lock and unlock a region in the file
      * @param lockInfoBeans nonnull lock info beans
      * @param unLockInfoBeans nonnull unlock info beans
      * @param releaseOpLock release the oplock first
      * @throws Exception
      */
   public void lockAnUnLock(LockInfoBean [] lockInfoBeans, LockInfoBean[] unLockInfoBeans, 
                            boolean releaseOpLock) throws Exception
    {
       SmbLog.log(4, "lockAnUnLock", userConnection);
       
        // Both arrays must be non-null, and accessBean must come from openFile. For a directory
        // the accessor is null and nothing happens.
        ShareAccessor mySac = getShareAccessor(userConnection, this.globalObject, 
            getAccessMode(), this);

        if(mySac != null)
        {
            if(releaseOpLock)
                mySac.releaseOpLock();

            // Every requested lock is added before any unlock is applied, each with this open's
            // desired access.
            int len = lockInfoBeans.length;
            for(int i = 0; i < len; i++)
                mySac.addLock(lockInfoBeans[i], accessBean.getDesiredAccess(), userConnection);

            len = unLockInfoBeans.length;
            for(int i = 0; i < len; i++)
                mySac.removeLock(unLockInfoBeans[i], accessBean.getDesiredAccess(), userConnection);
        }
    }
   
    /**
     * Called by an oplock break
     */
    public void flushForOplock() throws Exception
    {
        // Without an accessor nothing happens. After writes the data is flushed and the accessor
        // is queued on the connection; with no writes the change is flagged at once, which ends
        // checkOpLock's wait.
        ShareAccessor myRac = getShareAccessorInstance(userConnection, this.globalObject);
        
        if(myRac != null)
        {
            try
            {
                if(this.hadWrites)
                {
                    flush(userConnection);

                    // the oplock answer is handed over to the connection's oplock queue
                    userConnection.addOplockQueue(myRac);
                }
                else
                    myRac.setOplockChanged(true);
            }
            catch(Exception e)
            {
                // The failure is printed and rethrown, so the caller sees it.
                e.printStackTrace(System.err);
                throw e;
            }
        }
    }

    /**
     * Milliseconds taken from the object's update date in init, unless replaced through
     * setUpdateDateTime.
     */
    public long getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(long updateDateTime) {
        this.updateDateTime = updateDateTime;
    }
}
