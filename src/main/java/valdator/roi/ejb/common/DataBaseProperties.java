/*
 * Reads database transfer settings from the bundle "valdator.roi.properties.Roi", held in static
 * fields shared by all instances. Each construction reloads the bundle when at least 20 seconds
 * have passed since the last load. The integer getters fall back to built-in defaults on any
 * error, and the two buffer-size bounds are read in kilobytes and returned in bytes.
 */
package valdator.roi.ejb.common;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

/* Provides configuration for database.
 */
/**
 * Class, um aus den properties der DB Interfaces Werte zu lesen
 */
public class DataBaseProperties {
	
	private static ReloadablePropertyResourceBundle property = null;
	/**
	 * Holds the earliest time of the next reload, not the time of the last one.
	 */
	private static long lastLoadTime = 0;
	/**
	 * Reload interval in milliseconds.
	 */
	private static long timerOffset = 20000; // 20 sec.
	
	public DataBaseProperties() {
		
		init();
	}
	
	/**
	 * Example: a first call at time t loads the bundle and sets lastLoadTime to t+20000, so
	 * constructions before that time reuse the same bundle; static synchronization stops
	 * concurrent constructors from loading it twice.
	 */
	private static synchronized void init() {
		long currentTime = System.currentTimeMillis();
		if (lastLoadTime < currentTime) {
			lastLoadTime = currentTime + timerOffset;
			property = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.roi.properties.Roi");
		}
		return;
	}
	
	
	public int getContentTransferBufferSize() {
		int size = 32;
		// Any exception, such as a missing key or a non-numeric value, keeps the default of 32.
		try {
			size = (new Integer(property.getString("valdator.roi.database.content.transfer.buffer.Size"))).intValue();
		}
		catch (Exception e) {
			
		}
		return size;
	}
	
	public int getContentTransferMaxInMemory() {
		int maxInMemory = 20;
		try {
			maxInMemory = (new Integer(property.getString("valdator.roi.database.content.transfer.buffer.MaxInMemory"))).intValue();
		}
		catch (Exception e) {
			
		}
		return maxInMemory;
	}
	
	public int getContentTransferTimeToLiveInMemory() {
		int timeToLive = 5;
		try {
			timeToLive = (new Integer(property.getString("valdator.roi.database.content.transfer.buffer.TimeToLiveInMemory"))).intValue();
		}
		catch (Exception e) {
			
		}
		return timeToLive;
	}
	
	public int getContentTransferBufferSizeMin() {
		int size = 1;
		try {
			size = (new Integer(property.getString("valdator.roi.database.content.transfer.buffer.size.Min"))).intValue();
		}
		catch (Exception e) {
			
		}
		// Converts kilobytes to bytes; the default 1 gives 1024.
		return size * 1024;
	}
	
	
	public int getContentTransferBufferSizeMax() {
		int size = 960;
		try {
			size = (new Integer(property.getString("valdator.roi.database.content.transfer.buffer.size.Max"))).intValue();
		}
		catch (Exception e) {
			
		}
		// The default 960 gives 983040 bytes.
		return size * 1024;
	}
	
	
	public String getDatabaseInterface() {
		// Unlike the integer getters, this has no fallback, so errors from the bundle reach the
		// caller.
		return property.getString("valdator.roi.database.Interface");
	}
	
	
}
