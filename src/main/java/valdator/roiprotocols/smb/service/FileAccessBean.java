package valdator.roiprotocols.smb.service;

/**
 * Bean for information about FileAccess.
 */
public class FileAccessBean {

	/**
	 * Information about shared access. (required for open file at later time).
	 */
	private int sharedAccess = 0;

	/**
	 * Information about desired access. (required for open file at later time).
	 */
	private int desiredAccess = 0;

	/**
	 * Getter for sharedAccess.
	 * @return sharedAccess
	 */
	public int getSharedAccess(){
		// Zero until set; the value is kept so the file can be opened again later with the same
		// sharing flags.
		return sharedAccess;
	}
	/**
	 * Setter for sharedAccess.
	 * @param newSharedAccess sharedAccess
	 */
	public void setSharedAccess(int newSharedAccess){
		sharedAccess = newSharedAccess;
	}

	/**
	 * Getter for desiredAccess.
	 * @return desiredAccess
	 */
	public int getDesiredAccess(){
		// Zero until set; the value is kept so the file can be opened again later with the same
		// access rights.
		return desiredAccess;
	}
	/**
	 * Setter for desiredAccess.
	 * @param newDesiredAccess desiredAccess
	 */
	public void setDesiredAccess(int newDesiredAccess){
		desiredAccess = newDesiredAccess;
	}
}
