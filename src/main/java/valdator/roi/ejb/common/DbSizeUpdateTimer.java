/*
 * Timer task whose each run calls SystemSessionEJB.getDbSizeInternal and silently discards any
 * exception it throws.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.beans.SystemSessionEJB;

import java.util.TimerTask;

public class DbSizeUpdateTimer extends TimerTask {

	public DbSizeUpdateTimer() {
		
	}

    public void run() {
    	try {
    		SystemSessionEJB.getDbSizeInternal();
    	}
    	catch(Exception exc) {}
    }

}
