package valdator.roi.interfaces.webservices.client.utils.common;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

public class WsProperties
{
	/**
	 * Static and shared. It is filled only by init(), so the getters throw NullPointerException
	 * until a WsProperties has been constructed.
	 */
	private static ReloadablePropertyResourceBundle property = null;

	/* the time after which the properties are loaded again */
	private static long lastLoadTime = 0;

	/* milli seconds after which properties should be reloaded */
	private static long timerOffset = 20000;

	public WsProperties()
	{
		// A reload happens only here, on construction, never in the getters. Because property is
		// static, a new instance refreshes it for every instance.
		init();
	}

	/**
	 * Synchronized so concurrent constructors do not both reload. The getters read without
	 * locking.
	 */
	private static synchronized void init()
	{
		long currentTime = System.currentTimeMillis();
		// lastLoadTime holds the next due time, so its start value of 0 forces the first load.
		// Example: a load at 1000 ms blocks reloads until after 21000 ms.
		if (lastLoadTime<currentTime )
		{
			lastLoadTime = currentTime+timerOffset;
			property = (ReloadablePropertyResourceBundle)ReloadablePropertyResourceBundle.getResourceBundle("valdator.roi.interfaces.webservices.client.utils.settings.WebService");
		}
	}

	/**
	 * @return Host
	 */
	public String getHost()
	{
		return property.getString("valdator.ngfs.interfaces.webservice.Host");
	}

	/**
	 * @return Port , z.B. 8080
	 */
	public String getPort() {
		return property.getString("valdator.ngfs.interfaces.webservice.Port");
	}

	/**
	 * @return http oder https
	 */
	public String getProtocol() {
		return property.getString("valdator.ngfs.interfaces.webservice.Protocol");
	}

	/**
	 * @return uploadServlet
	 */
	public String getUploadServlet() {
		return property.getString("valdator.ngfs.interfaces.webservice.servlet.Upload");
	}

	/**
	 * @return downloadServlet
	 */
	public String getDownloadServlet() {
		return property.getString("valdator.ngfs.interfaces.webservice.servlet.Download");
	}

	/**
	 * @return webServiceServlet
	 */
	public String getWebServiceServlet() {
		return property.getString("valdator.ngfs.interfaces.webservice.servlet.Webservice");
	}

	/**
	 * @return baseUrl in der Form protocol://host:port
	 */
	public String getBaseUrl() {
		return getProtocol()+"://"+getHost()+":"+getPort();
	}

	/**
	 * @return Returns the uploadUrl.
	 */
	public String getUploadUrl() {
		return getBaseUrl()+getUploadServlet();
	}

	/**
	 * @return Returns the downloadUrl.
	 */
	public String getDownloadUrl() {
		return getBaseUrl()+getDownloadServlet();
	}

	/**
	 * @return Returns the wsUrl.
	 */
	public String getWebServiceUrl() {
		return getBaseUrl()+getWebServiceServlet();
	}



}
