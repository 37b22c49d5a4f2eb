package valdator.documentservice.client.common;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

/**
 * Reads the document service client settings: the MetaDb login used when no user is given.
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
			property = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.documentservice.properties.DocumentService");
		}
	}

	public String getMetaDbUser(){
		return property.getString("valdator.documentservice.MetaDbUser");
	}

	public String getMetaDbPassword(){
		return property.getString("valdator.documentservice.MetaDbPassword");
	}
}
