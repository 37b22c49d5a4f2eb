package valdator.roi.ejb.common;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

/**
 * This class can be used to access to the Roi Property resources.
 * 
 */
public class RoiProperties
{
	private static ReloadablePropertyResourceBundle	property		= null;
	private static long								lastLoadTime	= 0L;
	/**
	 * The fields are static and shared by all instances. timerOffset is the minimum gap between
	 * reloads in milliseconds.
	 */
	private static long								timerOffset		= 20000L;

	/**
	 * Standard constructor to get the properties.
	 */
	public RoiProperties()
	{
		init();
	}

	/**
	 * This function initializes the properties.
	 */
	private static synchronized void init()
	{
		long currentTime = System.currentTimeMillis();
		// lastLoadTime holds the earliest time of the next reload, not the time of the last one.
		// After a load at t, the bundle is fetched again only after t + 20000 ms.
		if (lastLoadTime < currentTime) {
			lastLoadTime = currentTime + timerOffset;
			property = (ReloadablePropertyResourceBundle)ReloadablePropertyResourceBundle.getResourceBundle("valdator.roi.properties.Roi");
		}
	}

	/**
	 * Replaces a property value and reloads the properties.
	 */
	public void replaceProperty(String name, String value) throws Exception
	{
		property.replaceProperty(name, value);
		property.clearCheckTimeHash();
		// The new value is written and the check times are cleared before the bundle is fetched
		// again, so the fresh bundle shows the change.
		property = (ReloadablePropertyResourceBundle)ReloadablePropertyResourceBundle.getResourceBundle("valdator.roi.properties.Roi");
	}

	/**
	 * Fetches the system user name.
	 *
	 * @return a String with the system user name.
	 */
	public String getRoiSystemUser()
	{
		return property.getString("valdator.roi.system.user.User");
	}

	/**
	 * Fetches the system user password.
	 *
	 * @return a String with the system user password.
	 */
	public String getRoiSystemPassword()
	{
		return property.getString("valdator.roi.system.user.Password");
	}

	/**
	 * Fetches the guest user name.
	 *
	 * @return a String with the guest user name.
	 */
	public String getRoiGuestUser()
	{
		return property.getString("valdator.roi.guest.user.User");
	}

	/**
	 * Fetches the guest user password.
	 *
	 * @return a String with the guest user password.
	 */
	public String getRoiGuestPassword()
	{
		return property.getString("valdator.roi.guest.user.Password");
	}

	/**
	 * Fetches the session unlock callback port.
	 *
	 * @return an int as session unlock port.
	 */
	public int getSessionUnlockPort()
	{
		// No default here: any failure to read or parse the value reaches the caller.
		return Integer.parseInt(property.getString("valdator.roi.system.SessionUnlockPort"));
	}

	/**
	 * Fetches the session event life time.
	 *
	 * @return an int as event life time.
	 */
	public int getEventAssistanceLifeTime()
	{
		int iRet = 30; // Mögliche Fehler werden ignoriert. Im Fehlerfall -> 30
		try {
			iRet = Integer.parseInt(property.getString("valdator.roi.system.EventAssistanceLifeTime"));
		}
		catch (Exception e) {
		}
		return iRet;
	}

	public String getUserTransactionJndiName()
	{
		return property.getString("valdator.roi.ejb.UserTransactionJndiName");
	}

	/**
	 * Fetches the IsContainerConnected time out value. 
	 *
	 * @return an int value in milliseconds.
	 */
	public int getIsContainerConnectedInterval()
	{
		int iRet = 60000; // 1 Minute
		try {
			iRet = Integer.parseInt(property.getString("valdator.roi.session.IsContainerConnectedInterval"));
		}
		catch (Exception e) {
		}
		return iRet;
	}

	/**
	 * Fetches the XMLHeaderForParsedXML value. 
	 *
	 * @return an String with the xml header, default value ISO-8859-1
	 */
	public String getXMLHeaderForParsedXML()
	{
		String sRet = "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>";
		try {
			sRet = property.getString("valdator.roi.session.XMLHeaderForParsedXML");
		}
		catch (Exception e) {
		}
		return sRet;
	}

	/**
	 * Fetches the SessionContainerTimeToLive time out value. 
	 *
	 * @return an int value in milliseconds.
	 */
	public int getSessionContainerTimeToLive()
	{
		int iRet = 540000; // 9 Minuten
		try {
			iRet = Integer.parseInt(property.getString("valdator.roi.session.SessionContainerTimeToLive"));
		}
		catch (Exception e) {
		}
		return iRet;
	}

	public String getContentTask(String name, String className) throws Exception
	{
		String task = null;
		// Names without a dot give null. For "a.pdf" with className "FileObject" the key is
		// "valdator.roi.system.contenttask.fileobject.PDF". A missing key also gives null.
		if (name.lastIndexOf(".") != -1) {
			String extension = name.substring(name.lastIndexOf(".") + 1);
			try {
				task = property.getString("valdator.roi.system.contenttask." + className.toLowerCase() + "." + extension.toUpperCase());
			}
			catch (Exception e) {
			}
		}
		return task;
	}

	public String getRoleDelimiter()
	{
		String sRet = "@";
		try {
			sRet = property.getString("valdator.roi.system.RoleDelimiter");
		}
		catch (Exception e) {
		}
		return sRet;
	}

	public int getMetaDbGlobalSystemCacheHandlerMaxItems()
	{
		int i = Integer.MAX_VALUE;
		try {
			i = Integer.parseInt(property.getString("valdator.roi.metadb.metaDbglobalsystemcachehandler.MaxItems"));
		}
		catch (Exception e) {
		}
		return i;
	}

	public int getMetaDbGlobalSystemCacheHandlerPurgeCacheInterval()
	{
		int i = 1000 * 10; // 10 Sekunden
		try {
			i = Integer.parseInt(property.getString("valdator.roi.metadb.metaDbglobalsystemcachehandler.PurgeCacheInterval"));
		}
		catch (Exception e) {
		}
		return i;
	}

	public int getMetaDbGlobalSystemCacheHandlerChaeEntryLifeTime()
	{
		// 1000*60*60*24*10 = 864,000,000 ms, which fits in an int. A default above about 24.8 days
		// would overflow.
		int i = 1000 * 60 * 60 * 24 * 10; // 10 Tage
		try {
			i = Integer.parseInt(property.getString("valdator.roi.metadb.metaDbglobalsystemcachehandler.ChaeEntryLifeTime"));
		}
		catch (Exception e) {
		}
		return i;
	}
}
