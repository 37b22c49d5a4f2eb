/*
 * Supplies the MetaDb user name and password to the config manager. Construction runs init, which
 * acts at most once per 20 seconds. It loads the Roi bundle, or the DynaWebServicesClient bundle
 * if that load throws. The getters then read different keys depending on which bundle was chosen.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

/**
 * Reads the MetaDb login settings, falling back to the dynawebservices client properties.
 */
public class  ConfigManagerProperties {
	
	private static ReloadablePropertyResourceBundle property = null;
    private static long lastLoadTime = 0;
    private static long timerOffset = 20000;
	/**
	 * Set to true when the Roi bundle cannot be loaded; nothing in this class sets it back to
	 * false.
	 */
	private static boolean useFallBack=false;
    
	public ConfigManagerProperties() {
		super();
		init();
	}

	private static synchronized void init(){
        long currentTime = System.currentTimeMillis();
        if(lastLoadTime < currentTime){
            lastLoadTime = currentTime + timerOffset;
            try {
            	property = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.roi.properties.Roi");
			} catch (Exception e) {
				useFallBack=true;
	            property = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.agceptit.dynawebservices.properties.DynaWebServicesClient");
			}
        }
	}
	
	public String getMetaDbUser(){
		if (!useFallBack)
			return property.getString("valdator.roi.system.user.User");
		else
			return property.getString("valdator.agceptit.dynawebservices.configmanager.MetaDbUser");		
	}
	public String getMetaDbPassword(){
		if (!useFallBack)
			return property.getString("valdator.roi.system.user.Password");
		else
			return property.getString("valdator.agceptit.dynawebservices.configmanager.MetaDbPassword");		
	}
}
