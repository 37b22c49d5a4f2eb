/*
 * Serves messages from the RoiWebUI property bundle, which is held in a static field shared by all
 * instances and reloaded at most every 20 seconds when an instance is created. Lookups fall back
 * to the key itself, and %1, %2 and so on are filled from placeholder arrays.
 */
package valdator.roiwebui.common;

import valdator.commons.string.StringUtils;
import valdator.commons.utils.ReloadablePropertyResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class RoiWebUIProperties {

	private static ReloadablePropertyResourceBundle resourceBundle = null;
	private static long lastLoadTime = 0;
	private static long timerOffset = 20000;
	

	public RoiWebUIProperties() {
		RoiWebUIProperties.init();
	}
	
	// reloads the bundle at most once per timerOffset milliseconds
	private static synchronized void init()
	{
		long currentTime = System.currentTimeMillis();
		
		
		// lastLoadTime holds the next allowed reload time. A load at 1000 ms sets it to 21000, so
		// calls up to 21000 reuse the bundle.
		if(lastLoadTime < currentTime)
		{
			lastLoadTime  = currentTime + timerOffset;
			resourceBundle = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.roiwebui.properties.RoiWebUI");
		}
		
	}

	public static RoiWebUIProperties getInstance(HttpServletRequest request) throws Exception{
		System.err.println("RoiWebUIProperties.getInstance");

		return new RoiWebUIProperties();
	}
	
	
	
	/**
	 * Returns null when the key is missing or the bundle could not be loaded.
	 */
	public String getMaxListCount(){
		String maxListCount = null;
		try{
			maxListCount = this.resourceBundle.getString("valdator.roiwebui.MaxListCount");
		}catch(Exception e)
		{
			;
		}
		return maxListCount;
	}
	
	public String getMessage(String key){
		String msg = key;
		try{
			msg = this.resourceBundle.getString(key);
		}catch(Exception e)
		{
			;
		}
		return msg;
	}
	
	public String getMessage(String key, String placeHolder){
		String msg = getMessage(key);
		msg = replacePlaceHolder(msg, new String[]{placeHolder});
		return msg;
	}
	
	public String getMessage(String key, String[] placeHolder){
		String msg = getMessage(key);
		msg = replacePlaceHolder(msg, placeHolder);
		return msg;
	}
	
	/**
	 * Marker %(i+1) gets array element i, so "%1 of %2" with {"3","10"} becomes "3 of 10". A null
	 * message or a null array leaves the text unchanged.
	 */
	private String replacePlaceHolder(String msg, String[] placeHolder)
	{
		if(msg != null)
		{
			StringUtils stringUtils = new StringUtils();
			if(placeHolder != null)
			{
				int len = placeHolder.length;
				for(int i =0; i < len; i ++)
				{
					msg = stringUtils.strReplace(msg, "%" + (i+1), placeHolder[i]);
				}
			}
		}
		return msg;
	}
	
	
}
