/*
 * Builds a GenericCache whose maximum item count, purge interval and entry lifetime are read as
 * integers from MetaDb properties, and uses the caller's defaults when reading fails.
 * getGenericCache stores the module, cache and instance names in fields before the reads, because
 * getMetaDbBasePath and getIntEntry take them from those fields rather than from parameters.
 * Concurrent calls on one instance would therefore share these values.
 */
package valdator.roi.common.utils;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.common.SessionController;

public class GenericCacheUtils
{
	private SessionController sessionController = null;

	private static final String METADB_BASE = "MAIN_MODULE_MANAGEMENT";
	private static final String METADB_GENERICCACHE = "genericcache";

	private String modulName = null;
	private String cacheMetaDbName = null;
	private String cacheInstanceName = null;
	/**
	 * Stays null if the constructor's lookup throws; each getIntEntry call then fails and
	 * getGenericCache takes the defaults.
	 */
	private MetaDb metaDb = null;


	public GenericCacheUtils(SessionController sessionController)
	{
		this.sessionController = sessionController;
		try
		{
			metaDb = sessionController.getMetaDbInstance();
		}
		catch (Throwable th)
		{
			;
		}
	}


	public GenericCache getGenericCache(String modulName,
		String cacheMetaDbName,
		String cacheInstanceName,
		int maxItemsDefault,
		int purgeCacheIntervalDefault,
		int cacheEntryLifeTimeDefault) throws Exception
	{
		// These must be set before the getters below run, since the property path is built from
		// them.
		this.modulName = modulName;
		this.cacheMetaDbName = cacheMetaDbName;
		this.cacheInstanceName = cacheInstanceName;

		GenericCache gc = null;
		try
		{
			int iMaxItems = getMaxItems();
			int iPurgeCacheInterval = getPurgeCacheInterval();
			int iCacheEntryLifeTime = getCacheEntryLifeTime();
			gc = GenericCache.getInstance(cacheInstanceName, iMaxItems, iPurgeCacheInterval, iCacheEntryLifeTime);
		}
		catch (Throwable th)
		{
			// One failed read replaces all three values with the defaults. For example, a readable
			// MaxItems of 500 with a missing PurgeCacheInterval still yields maxItemsDefault.
			gc = GenericCache.getInstance(cacheInstanceName, maxItemsDefault, purgeCacheIntervalDefault, cacheEntryLifeTimeDefault);
		}
		return gc;
	}


	/**
	 * For example, module "mail" and cache name "users" give
	 * MAIN_MODULE_MANAGEMENT/mail/genericcache/users.
	 */
	private String getMetaDbBasePath()
	{
		return new StringBuffer()
			.append(METADB_BASE)
			.append("/").append(modulName)
			.append("/").append(METADB_GENERICCACHE)
			.append("/").append(cacheMetaDbName)
			.toString();
	}

	private int getMaxItems() throws Throwable
	{
		return getIntEntry("MaxItems");
	}

	private int getPurgeCacheInterval() throws Throwable
	{
		return getIntEntry("PurgeCacheInterval");
	}

	private int getCacheEntryLifeTime() throws Throwable
	{
		return getIntEntry("CacheEntryLifeTime");
	}

	private int getIntEntry(String entryName) throws Throwable
	{
		// The entry name is appended as the last path segment, e.g.
		// .../genericcache/users/MaxItems.
		String[] sArray = metaDb.getSimplePropertyValue(new StringBuffer()
			.append(getMetaDbBasePath())
			.append("/").append(entryName)
			.toString());
		// Only the first value counts. A null or empty array, or non-numeric text, throws here and
		// sends getGenericCache to its defaults.
		return new Integer(sArray[0]).intValue();
	}

	private String getStringEntry(String entryName) throws Throwable
	{
		String[] sArray = metaDb.getSimplePropertyValue(new StringBuffer()
			.append(getMetaDbBasePath())
			.append("/").append(entryName)
			.toString());
		return sArray[0];
	}
}
