package valdator.roiwebui.common;

import java.util.Date;

/**
 * Bean that supplies a changing value to append to URLs so that browsers do not reuse cached
 * responses.
 */
public class NoCacheBean {

	/***************************************************************************
	 * get timestamp - use with no-cache
	 * 
	 * @return
	 */
	public long getStamp() {
		// Milliseconds since the epoch, so calls made within the same millisecond return the same
		// stamp.
		Date date = new Date();
		return date.getTime();
	}

}
