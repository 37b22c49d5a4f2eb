/*
 * Gives keyed access to the DynaWebServicesServer property bundle, which all instances share
 * through static fields. Each construction runs init, and init reloads the bundle only when more
 * than 20 seconds have passed since the last load. getString reads a value and getStringArray
 * splits a comma-separated value into its parts.
 */
package valdator.agceptit.dynawebservices.server.common;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads the dynawebservices server properties, reloading them at most every 20 seconds.
 */
public class  DynaWebservicesServerProperties {
	
	private static ReloadablePropertyResourceBundle property = null;
    /**
     * Holds the time after which the next reload is due, that is the load time plus timerOffset,
     * not the load time itself; the initial 0 forces the first load.
     */
    private static long lastLoadTime = 0;
    private static long timerOffset = 20000;
    
	public DynaWebservicesServerProperties() {
		super();
		init();
	}

	private static synchronized void init(){
        long currentTime = System.currentTimeMillis();
        if(lastLoadTime < currentTime){
            lastLoadTime = currentTime + timerOffset;
            property = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.agceptit.dynawebservices.properties.DynaWebServicesServer");
        }
	}
	
	public String  getString( String key ){
		return property.getString( key );
	}
	
	public String[] getStringArray(String key){
		// StringTokenizer drops empty tokens and keeps spaces, so "a,,b" gives {"a","b"} and "a,
		// b" gives {"a"," b"}.
		StringTokenizer st = new StringTokenizer(property.getString(key), ",");
		ArrayList list = new ArrayList();
		
		while(st.hasMoreElements())
			list.add(st.nextElement());
		
		int len = list.size();
		String[] sArr = new String[len];
		for (int i = 0; i < len; i++) {
			sArr[i] = (String)list.get(i);
		}
		
		return sArr;
	}
}
