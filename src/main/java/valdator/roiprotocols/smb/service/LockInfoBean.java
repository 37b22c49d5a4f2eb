package valdator.roiprotocols.smb.service;

/**
 * LockInfo bean contains all data rendered in Windows LockX operation.
 */
public class LockInfoBean {

	/**
	 * with
	 * SMB_COM_LOCKING_ANDX
	 *
	 *    WCT	    16-bit field containing the count of parameter words which immediately follow,
	 *    Param:32	This field, which is a 32-bit unsigned integer,
	 *    		indicates the process ID.
	 *    Pad:16	Padding
	 *    FileOffset:32	32-bit unsigned integer
	 *    		indicating the offset in the file to be locked.
	 *    LengthInBytes:32	This field indicates the length of the region to be locked.
	 *
	 * with
	 * SMB_COM_LOCK_AND_READ
	 *
	 *    WC=5	5 words to follow.
	 *
	 *    Small:16	This field, which is a 16-bit unsigned integer,
	 *    		indicates the  the number of bytes to lock the requesting process.
	 *
	 *    Large:16	No byte-range locks are placed on this field.
	 *    		The value of this field is used as the most significant 16 bits of the file offset field of this message.
	 *
	 *    Offset:32	This field, which is a 32-bit unsigned integer,
	 *    		indicates the  the number of bytes to lock the requesting process.
	 *    		No byte-range locks are placed on this field.
	 *
	 *    MaxCount:16	This field, which is a 16-bit unsigned integer,
	 *    		indicates the maximum number of bytes to be returned by the server.
	 *    		The client chooses this number so that the response will fit within the negotiated buffer size.
	 *
	 */

	/**
	 * Process id. (jinterface shared connection)
	 */
	private int	pid = 0;

	/**
	 * Padding.
	 */
	private int	pad = 0;

	/**
	 * File offset.
	 */
	private long fileOffset = 0L;

	/**
	 * Length Bytes.
	 */
	private long fileLength = 0L;

	/**
	 * Is Unlock?.
	 */
	private boolean isUnlock = false;

	/**
	 * Jinterface socket connection.
	 */
	private UserConnection	userConnection = null;

	/**
	 * Constructor.
	 */
	public  LockInfoBean() {
		// Counts live instances together with finalize; the unsynchronised ++ and -- can drift
		// under concurrent use.
		instanceCounter++;
	}

	/**
	 * Intance counter for Garbage Collector
	 */
	public static long	instanceCounter = 	0L;

	/**
	 * Finalizer.
	 * @throws Throwable
	 */
	@Override
	public void finalize() throws Throwable {
		// Runs only when the garbage collector finalizes the object, so the count lags behind
		// objects that are already unreachable.
		instanceCounter--;
    }

	/**
	 * Getter for pid.
	 * @return pid
	 */
	public int getPid(){
		return pid;
	}
	/**
	 * Setter for pid.
	 * @param newPid pid
	 */
	public void setPid(int newPid){
		pid = newPid;
	}

	/**
	 * Getter for pad.
	 * @return pad
	 */
	public int getPad(){
		return pad;
	}
	/**
	 * Setter for pad.
	 * @param newPad pad
	 */
	public void setPad(int newPad){
		pad = newPad;
	}

	/**
	 * Getter for fileOffset.
	 * @return fileOffset
	 */
	public long getFileOffset(){
		return fileOffset;
	}
	/**
	 * Setter for fileOffset.
	 * @param newFileOffset fileOffset
	 */
	public void setFileOffset(long newFileOffset){
		fileOffset = newFileOffset;
	}

	/**
	 * Getter for fileLength.
	 * @return fileLength
	 */
	public long getFileLength(){
		return fileLength;
	}
	/**
	 * Setter for fileLength.
	 * @param newFileLength fileLength
	 */
	public void setFileLength(long newFileLength){
		fileLength = newFileLength;
	}

	/**
	 * Getter for isUnlock.
	 * @return isUnlock
	 */
	public boolean getIsUnlock(){
		return isUnlock;
	}
	/**
	 * Setter for isUnlock.
	 * @param newIsUnlock isUnlock
	 */
	public void setIsUnlock(boolean newIsUnlock){
		isUnlock = newIsUnlock;
	}

	/**
	 * String representation.
	 * @return String
	 */
	@Override
	public String toString() {
		// The user connection is left out of this text.
		return new StringBuffer()
    		.append("LockInfoBean: pid=").append(getPid())
    		.append(", pad=").append(getPad())
    		.append(", fileOffset=").append(getFileOffset())
    		.append(", fileLength=").append(getFileLength())
    		.append(", isUnlock=").append(getIsUnlock())
    		.toString();
    }

    /**
     * Getter for JInterfaceConnection.
     * @return userConnection JInterfaceConnection
     */
    public UserConnection getUserConnection() {
    	return userConnection;
    }

    /**
     * Setter for JInterfaceConnection.
     * @param userConnection
     */
    public void setUserConnection(UserConnection userConnection) {
    	this.userConnection = userConnection;
    }
}
