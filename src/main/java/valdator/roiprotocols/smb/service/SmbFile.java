/*
 * Abstract base for a file or directory served over SMB. It keeps the metadata reported to clients
 * (times, sizes, link count, unique id, DOS attribute flags) and the state of one open, while
 * subclasses do the storage work such as reading, writing, locking and oplocks. getAttributes
 * packs the flags into a DOS bit mask and parseAttributes unpacks one. open takes a handle from
 * the SmbTree and passes it to the subclass openFile, then records the append, delete-on-close and
 * created state, and only then lists the file with the tree, so a failing openFile leaves the file
 * unlisted and not marked open. close undoes this through closeFile and unlistFile.
 */
package valdator.roiprotocols.smb.service;

import java.util.Date;

public abstract class SmbFile {

	// Oplock state
	protected boolean hasOpLock = false;

	// Handle
	private int handle = 0;

	// Date Information
	protected Date createTime = null;

	/**
	 * The time fields stay null until a setter fills them, and the getters return the stored Date
	 * object itself, so a caller that mutates it changes this file's value.
	 */
	protected Date accessTime = null;

	protected Date changeTime = null;

	protected Date writeTime = null;

	/**
	 * getAllocSize derives its result from this value rather than from allocSize.
	 */
	protected long fileSize = 0;

	protected long allocSize = 0;

	private String fileName = null;

	protected int linkCount = 0;

	/**
	 * Reported as bit 0x10 by getAttributes but changed only through setIsDirectory, since
	 * parseAttributes never touches it.
	 */
	protected boolean isDirectory = false;

	protected long uniqueId = 0;

	protected long fileOffset = 0;

	// DOS attribute bit of a read-only file
	public static final int ATTR_READONLY = 0x01;

	// attributes
	protected boolean readOnlyFile = false;

	protected boolean hiddenFile = false;

	protected boolean systemFile = false;

	protected boolean volumeFile = false;

	protected boolean archiveFile = false;

	// open or closed
	protected boolean fileIsOpen = false;

	/**
	 * True only when open received FileOptions.FILE_CREATED as its file action; close clears it
	 * again.
	 */
	protected boolean fileWasCreated = false;

	/**
	 * Set by open; when true, close calls delete(user, false) after the handle has been unlisted
	 * from the tree.
	 */
	protected boolean deleteFileOnClose = false;

	// file action
	protected int fileAction = 0;

	// append only?
	protected boolean appendOnly = false;

	// the access mode
	protected int accessMode = 0;

	public static int handleSequence = 0;

	public static int nameSequence = 0;

	protected boolean useCache = true;

	protected String myPath = null;

	protected boolean setNoUpdateDate = false;

	/**
	 * Only the path is fixed here; the name, times, sizes and flags start as null, zero or false
	 * until set, except useCache, which starts true.
	 */
	public SmbFile(String path) {
		this.myPath = path;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getAccessTime() {
		return this.accessTime;
	}

	public void setAccessTime(Date accessTime) {
		this.accessTime = accessTime;
	}

	public Date getChangeTime() {
		return this.changeTime;
	}

	public void setChangeTime(Date changeTime) {
		this.changeTime = changeTime;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Directories always report 0; otherwise the current file size is returned with negative
	 * values clamped to 0, so 4096 gives 4096 and -1 gives 0.
	 */
	public long getAllocSize() {
		if (this.isDirectory == true)
			return 0;

		long tmpSize = this.getFileSize();
		long retSize = 0;

		if (tmpSize > 0) {
			retSize = tmpSize;
		}

		return retSize;
	}

	// --
	// get Attributes
	// --
	public int getAttributes(UserConnection user) {
		// Builds the DOS attribute mask from the flags: 0x01 read-only, 0x02 hidden, 0x04 system,
		// 0x08 volume, 0x10 directory, 0x20 archive; a read-only archived file gives 0x21 (33).
		int attributes = 0;

		if (this.readOnlyFile == true)
			attributes |= 0x01;
		if (this.hiddenFile == true)
			attributes |= 0x02;
		if (this.systemFile == true)
			attributes |= 0x04;
		if (this.volumeFile == true)
			attributes |= 0x08;
		if (this.isDirectory == true)
			attributes |= 0x10;
		if (this.archiveFile == true)
			attributes |= 0x20;

		SmbLog.log(5, "get Attributes of: " + this.getFileName() + ": " + attributes, user);
		SmbLog.log(5, "is hidden: " + this.hiddenFile, user);

		return attributes;
	}

	// --
	// Parse Attributes
	// --
	public void parseAttributes(int attributes, UserConnection user) {
		// All five flags are overwritten, so a bit missing from the mask clears its flag; bit 0x10
		// is ignored, so the directory state never changes here.
		SmbLog.log(5, "parse Attributes of: " + this.getFileName() + ": " + attributes, user);

		if ((attributes & 0x01) > 0)
			readOnlyFile = true;
		else
			readOnlyFile = false;

		if ((attributes & 0x02) > 0)
			hiddenFile = true;
		else
			hiddenFile = false;

		if ((attributes & 0x04) > 0)
			systemFile = true;
		else
			systemFile = false;

		if ((attributes & 0x08) > 0)
			volumeFile = true;
		else
			volumeFile = false;

		if ((attributes & 0x20) > 0)
			archiveFile = true;
		else
			archiveFile = false;

		SmbLog.log(5, "is hidden: " + this.hiddenFile, user);
	}

	// --
	// Have the Attributes changed?
	// --
	public boolean haveAttributesChanged(int newAttributes) {

		// Decodes the mask the same way as parseAttributes without touching any field, then
		// compares; 0x10 is ignored, so for a file with only hidden set, 0x12 returns false and
		// 0x03 returns true.
		boolean myReadOnlyFile = false;
		boolean myHiddenFile = false;
		boolean mySystemFile = false;
		boolean myVolumeFile = false;
		boolean myArchiveFile = false;

		if ((newAttributes & 0x01) > 0)
			myReadOnlyFile = true;
		else
			myReadOnlyFile = false;

		if ((newAttributes & 0x02) > 0)
			myHiddenFile = true;
		else
			myHiddenFile = false;

		if ((newAttributes & 0x04) > 0)
			mySystemFile = true;
		else
			mySystemFile = false;

		if ((newAttributes & 0x08) > 0)
			myVolumeFile = true;
		else
			myVolumeFile = false;

		if ((newAttributes & 0x20) > 0)
			myArchiveFile = true;
		else
			myArchiveFile = false;

		if (myReadOnlyFile == this.readOnlyFile && myHiddenFile == this.hiddenFile && mySystemFile == this.systemFile
				&& myVolumeFile == this.volumeFile && myArchiveFile == this.archiveFile) {
			return false;
		}

		return true;
	}

	// --
	// Short name
	// --
	public String getShortName() {
		return this.fileName;
	}

	public void setShortName(String name) {
	}

	// --
	// File name
	// --
	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getWriteTime() {
		return this.writeTime;
	}

	public void setWriteTime(Date writedate) {
		this.writeTime = writedate;
	}

	public int getLinkCount() {
		return this.linkCount;
	}

	public void setLinkCount(int count) {
		this.linkCount = count;
	}

	public boolean isDirectory() {
		return this.isDirectory;
	}

	public void setIsDirectory(boolean idir) {
		isDirectory = idir;
	}

	public long getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(long id) {
		this.uniqueId = id;
	}

	public long getFileOffset() {
		return this.fileOffset;
	}

	public void setFileOffset(long offset) {
		this.fileOffset = offset;
	}

	abstract public String getAnyFolderPath();

	// ##
	// ## OpLock
	// ##
	public boolean hasOpLock() {
		return this.hasOpLock;
	}

	// --
	// returns the handle, associated with the source
	// -
	public int getMyHandle() {
		return this.handle;
	}

	public int getHandle() {
		return this.handle;
	}

	// --
	// was the file created here?
	// --
	public boolean getFileWasCreated() {
		return this.fileWasCreated;
	}

	public void setFileWasCreated(boolean fileWasCreated) {
		this.fileWasCreated = fileWasCreated;
	}

	// --
	// Access
	// --
	public void open(UserConnection user, SmbTree conn, boolean deleteFileOnClose, boolean appendOnly, int fileAction,
			int extFileAttr, FileAccessBean access, int oplockGranted) throws Exception {

		// append only?
		this.appendOnly = appendOnly;

		// assign a handle
		this.handle = conn.getNextFileHandle(user);

		// try to open the file
		this.openFile(user, extFileAttr, access, oplockGranted, this.handle);

		// remember, if file was created here (file action 2)
		if (fileAction == FileOptions.FILE_CREATED)
			this.fileWasCreated = true;
		else
			this.fileWasCreated = false;

		// should I delete the file on Close?
		this.deleteFileOnClose = deleteFileOnClose;

		// set fileOpen
		this.fileIsOpen = true;

		// set fileAction
		this.fileAction = fileAction;

		// list the file for the tree
		conn.listFile(user, this.handle, this);
	}

	/**
	 * Runs closeFile, then unlists the handle from the tree, then deletes if requested; it works
	 * on the handle passed in, and if any step throws, the later steps and the flag resets are
	 * skipped.
	 */
	public void close(UserConnection user, SmbTree conn, int handle) throws Exception {

		// close the file
		this.closeFile(user, handle);

		// unlist the file for the tree
		conn.unlistFile(handle, user);

		// delete now, if requested
		if (this.deleteFileOnClose)
			this.delete(user, false);

		// After close, getFileWasCreated reports false until the next open sets it from its file
		// action.
		this.fileWasCreated = false;

		// set the open flag
		this.fileIsOpen = false;
	}

	// --
	// abstract methods
	// --

	// read
	abstract public int read(UserConnection user, long pos, byte b[], int off, int len) throws Exception;

	// open
	abstract public void openFile(int accessMode) throws Exception;

	// write
	abstract public int write(UserConnection user, long pos, byte b[], int off, int len) throws Exception;

	// delete
	abstract public void delete(UserConnection user, boolean closeFileFirst) throws Exception;

	// delete remember
	abstract public void deleteRemember(UserConnection user, boolean closeFileFirst) throws Exception;

	// open a file with a given access and set the given attributes
	abstract public void openFile(UserConnection user, int extFileAttr, FileAccessBean access, int oplockGranted,
			int handle) throws Exception;

	// close a file
	abstract public void closeFile(UserConnection user, int handle) throws Exception;

	// set attributes
	abstract public void setFileAttributes(UserConnection user, int newAttributes) throws Exception;

	/**
	 * Holds the value open last received, which open also compares with FileOptions.FILE_CREATED
	 * to decide fileWasCreated.
	 */
	public int getFileAction() {
		return this.fileAction;
	}

	public void setFileAction(int fileAction) {
		this.fileAction = fileAction;
	}

	// set modification date
	abstract public void setModDate(UserConnection user, Date modTime) throws Exception;

	// set creation date
	abstract public void setCreateDate(UserConnection user, Date createTime) throws Exception;

	// flush data
	abstract public void flush(UserConnection user) throws Exception;

	public int getAccessMode() {
		return this.accessMode;
	}

	public void setAccessMode(int accessMode) {
		this.accessMode = accessMode;
	}

	// empty
	abstract public void empty(UserConnection user) throws Exception;

	// setLength
	abstract public void setLength(UserConnection user, long length) throws Exception;

	// ask for the path
	public String getMyPath() {
		// Returns the path given to the constructor; no method in this class changes it.
		return this.myPath;
	}

	// accuire oplock
	abstract public int accuireOpLock(int oplockLevel, int totalTimeout, int nextTimeout) throws Exception;

	// lockUnlock
	abstract public void lockAnUnLock(LockInfoBean[] addLock, LockInfoBean[] removeLock, boolean waitForLock)
			throws Exception;

	// flush for Oplock
	abstract public void flushForOplock() throws Exception;

	// ask for property
	public boolean isUseCache() {
		// Defaults to true until setUseCache changes it.
		return this.useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
