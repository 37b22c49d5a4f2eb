package valdator.commons.cache;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import valdator.commons.utils.AccessOrderHashEntry;

/**
 * @class GenericCache
 * @todo A named cache shared in the JVM. getInstance(name, maxItems, purgeCacheInterval,
 *       cacheEntryLifeTime) hands out the one cache of that name, creating it with these values on
 *       first use (later calls get the existing cache as it is). Entries are kept in access order;
 *       get and put count as access. Every purgeCacheInterval ms the entries not accessed for
 *       cacheEntryLifeTime ms are removed (byTimer); when a put goes over maxItems the least
 *       recently used entries are removed (bySize). maxItems, interval or life time &lt;= 0 mean no
 *       limit. Every removal first asks the CacheRemoveCallback, which may keep the entry.
 */
public class GenericCache
{
   public static boolean doLog = false;

   private static final int DEFAULT_MAX_ITEMS = Integer.MAX_VALUE;
   private static final int DEFAULT_PURGE_CACHE_INTERVAL = 10000;
   private static final int DEFAULT_CACHE_ENTRY_LIFE_TIME = 600000;

   private static HashMap instances = new HashMap();
   private static Timer purgeTimer = null;

   private Object name = null;
   private int maxItems = DEFAULT_MAX_ITEMS;
   private int purgeCacheInterval = DEFAULT_PURGE_CACHE_INTERVAL;
   private int cacheEntryLifeTime = DEFAULT_CACHE_ENTRY_LIFE_TIME;
   private LinkedHashMap entries = new LinkedHashMap(16, 0.75f, true);
   private CacheRemoveCallback cacheRemoveCallback = new DefaultCacheRemoveCallback();
   private boolean suspended = false;
   private TimerTask purgeTask = null;

   private GenericCache(Object name, int maxItems, int purgeCacheInterval, int cacheEntryLifeTime)
   {
      this.name = name;
      this.maxItems = maxItems;
      this.purgeCacheInterval = purgeCacheInterval;
      this.cacheEntryLifeTime = cacheEntryLifeTime;
   }

   /**
    * The cache of this name, created with the default values if there is none yet.
    */
   public static GenericCache getInstance(Object name)
   {
      return getInstance(name, DEFAULT_MAX_ITEMS, DEFAULT_PURGE_CACHE_INTERVAL, DEFAULT_CACHE_ENTRY_LIFE_TIME);
   }

   /**
    * The cache of this name, created with the given values if there is none yet.
    */
   public static GenericCache getInstance(Object name, int maxItems, int purgeCacheInterval, int cacheEntryLifeTime)
   {
      synchronized (instances)
      {
         GenericCache gc = (GenericCache) instances.get(name);
         if (gc == null)
         {
            gc = new GenericCache(name, maxItems, purgeCacheInterval, cacheEntryLifeTime);
            instances.put(name, gc);
            gc.startPurging();
            if (doLog)
               logGC("GenericCache created: " + name, null);
         }
         return gc;
      }
   }

   /**
    * Writes the text (and the object, if any) to System.err.
    */
   public static void logGC(String text, Object o)
   {
      System.err.println(o == null ? text : text + " " + o);
   }

   private void startPurging()
   {
      if (purgeCacheInterval <= 0 || cacheEntryLifeTime <= 0)
         return;
      synchronized (instances)
      {
         if (purgeTimer == null)
            purgeTimer = new Timer("GenericCache", true);
         purgeTask = new TimerTask()
         {
            public void run()
            {
               // nothing may end the timer thread that all caches share
               try
               {
                  purge();
               }
               catch (Throwable t)
               {
                  t.printStackTrace(System.err);
               }
            }
         };
         purgeTimer.schedule(purgeTask, purgeCacheInterval, purgeCacheInterval);
      }
   }

   /**
    * Removes the entries that were not accessed for cacheEntryLifeTime ms (byTimer), unless the
    * cache is suspended.
    */
   public synchronized void purge()
   {
      if (suspended || cacheEntryLifeTime <= 0)
         return;
      long limit = System.currentTimeMillis() - cacheEntryLifeTime;
      Iterator it = new ArrayList(entries.values()).iterator();
      while (it.hasNext())
      {
         AccessOrderHashEntry entry = (AccessOrderHashEntry) it.next();
         if (entry.getTimeStamp() <= limit)
            removeEntry(entry, true, false);
      }
   }

   /**
    * Asks the callback and removes the entry if it may go; true when it was removed.
    */
   private boolean removeEntry(AccessOrderHashEntry entry, boolean byTimer, boolean bySize)
   {
      boolean remove = true;
      try
      {
         remove = cacheRemoveCallback.removeFromCacheCallback(entry.getKey(), entry.getStoredObject(), byTimer, bySize);
      }
      catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
      if (remove)
      {
         entries.remove(entry.getKey());
         if (doLog)
            logGC("GenericCache " + name + " removed (byTimer=" + byTimer + ", bySize=" + bySize + "):", entry.getKey());
      }
      return remove;
   }

   public synchronized void put(Object key, Object object)
   {
      AccessOrderHashEntry entry = (AccessOrderHashEntry) entries.get(key);
      if (entry == null)
         entries.put(key, new AccessOrderHashEntry(key, object));
      else
      {
         entry.setStoredObject(object);
         entry.touch();
      }
      if (doLog)
         logGC("GenericCache " + name + " put:", key);
      if (maxItems > 0 && entries.size() > maxItems && !suspended)
      {
         Iterator it = new ArrayList(entries.values()).iterator();
         while (entries.size() > maxItems && it.hasNext())
         {
            AccessOrderHashEntry eldest = (AccessOrderHashEntry) it.next();
            if (!eldest.getKey().equals(key))
               removeEntry(eldest, false, true);
         }
      }
   }

   /**
    * The object stored under key, or null; a hit counts as access.
    */
   public synchronized Object get(Object key)
   {
      AccessOrderHashEntry entry = (AccessOrderHashEntry) entries.get(key);
      if (entry == null)
         return null;
      entry.touch();
      return entry.getStoredObject();
   }

   public synchronized boolean contains(Object key)
   {
      return entries.containsKey(key);
   }

   /**
    * Removes the entry of key, if the callback lets it go.
    */
   public synchronized void remove(Object key)
   {
      AccessOrderHashEntry entry = (AccessOrderHashEntry) entries.get(key);
      if (entry != null)
         removeEntry(entry, false, false);
   }

   /**
    * Removes every entry that the callback lets go.
    */
   public synchronized void removeAll()
   {
      Iterator it = new ArrayList(entries.values()).iterator();
      while (it.hasNext())
         removeEntry((AccessOrderHashEntry) it.next(), false, false);
   }

   /**
    * Stores object under extendedKey and extendedKey under key, so the object can be reached by
    * both: get(extendedKey) gives the object, getWithExtendedKey(key) too.
    */
   public synchronized void putWithExtendedKey(Object key, Object extendedKey, Object object)
   {
      put(key, extendedKey);
      put(extendedKey, object);
   }

   /**
    * The object stored under the extended key that key leads to, or null.
    */
   public synchronized Object getWithExtendedKey(Object key)
   {
      Object extendedKey = get(key);
      if (extendedKey == null)
         return null;
      return get(extendedKey);
   }

   /**
    * The entries (AccessOrderHashEntry), least recently used first, as they are now; the cache
    * may be changed while they are walked.
    */
   public synchronized Enumeration getCacheEntries()
   {
      return new Vector(entries.values()).elements();
   }

   public synchronized int size()
   {
      return entries.size();
   }

   /**
    * Stops removing by time and size until resumeCache.
    */
   public synchronized void suspendCache()
   {
      suspended = true;
   }

   public synchronized void resumeCache()
   {
      suspended = false;
   }

   /**
    * Drops all entries without asking the callback and takes the cache out of use: the next
    * getInstance of its name creates a new one.
    */
   public void invalidateCache()
   {
      synchronized (instances)
      {
         if (instances.get(name) == this)
            instances.remove(name);
         if (purgeTask != null)
            purgeTask.cancel();
      }
      synchronized (this)
      {
         entries.clear();
      }
   }

   public synchronized CacheRemoveCallback getCacheRemoveCallback()
   {
      return cacheRemoveCallback;
   }

   public synchronized void setCacheRemoveCallback(CacheRemoveCallback cacheRemoveCallback)
   {
      this.cacheRemoveCallback = cacheRemoveCallback;
   }
}
