package valdator.documentservice.client.common;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

/**
 * Reads the document service client settings: the MetaDb login used when no user is given, which
 * is the system user of the server's settings (valdator.roi.properties.Roi), as for the SOAP
 * router's MetaDb (ConfigManagerProperties).
 */
public class DocumentServiceProperties {

	private static ReloadablePropertyResourceBundle property = null;
	private static long lastLoadTime = 0;
	private static long timerOffset = 20000;

	public DocumentServiceProperties() {
		super();
		init();
	}

	private static synchronized void init(){
		long currentTime = System.currentTimeMillis();
		if(lastLoadTime < currentTime){
			lastLoadTime = currentTime + timerOffset;
			property = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.roi.properties.Roi");
		}
	}

	public String getMetaDbUser(){
		return property.getString("valdator.roi.system.user.User");
	}

	public String getMetaDbPassword(){
		return property.getString("valdator.roi.system.user.Password");
	}
}
