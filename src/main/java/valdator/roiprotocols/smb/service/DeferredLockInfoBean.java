package valdator.roiprotocols.smb.service;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

/**
 * Bean for information about a  deferred file lock.
 */
public class DeferredLockInfoBean {

	/**
	 * Time lock is unallowed.
	 */
	private long time = 0L;

	/**
	 * Locked global object.
	 */
	private GlobalObjectClientBean globalObject = null;

	/**
	 * Getter for globalObject.
	 * @return globalObject
	 */
	public GlobalObjectClientBean getGlobalObject(){
		// May be null until setGlobalObject is called.
		return globalObject;
	}
	/**
	 * Setter for globalObject.
	 * @param newGlobalObject globalObject
	 */
	public void setGlobalObject(GlobalObjectClientBean newGlobalObject){
		globalObject = newGlobalObject;
	}

	/**
	 * Getter for time.
	 * @return time
	 */
	public long getTime(){
		return time;
	}
	/**
	 * Setter for time.
	 * @param newTime time
	 */
	public void setTime(long newTime){
		// Zero until set; the value is stored as given with no unit conversion.
		time = newTime;
	}
}
