/*
 * Resolves slash-separated paths and folder listings in a tree of property groups, bundles and
 * entries reached through a SessionController, and caches the results in four process-wide
 * GenericCache instances. getItems and findByPathInternal fill an entry cache (key to
 * MetaDbReturnBean) and an items cache (key to bean array). putToIdCache records, per object id,
 * which keys depend on it, and rememberRelatedProperties links pairs of ids, including entries
 * whose values reference other entries through ${prop:...}. invalidateCache walks both indexes to
 * drop the keys tied to an id and its linked ids, while invalidateCompleteCache clears everything.
 * The caches are created lazily by synchronized static getters, and the entry cache object is the
 * lock used by invalidation and path lookup.
 */
package valdator.roi.ejb.beans;

import valdator.commons.cache.GenericCache;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.beans.MetaDbPropertyBundleBean;
import valdator.roi.metadb.beans.MetaDbPropertyEntryBean;
import valdator.roi.metadb.beans.MetaDbPropertyGroupBean;
import valdator.roi.metadb.beans.MetaDbReturnBean;
import valdator.roi.metadb.common.MetaDbCacheHandler;
import valdator.roi.metadb.common.MetaDbGlobalCacheHandler;
import valdator.roi.metadb.common.MetaDbUtils;

import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class MetaDbUtilsEJB
    implements SessionBean {

  /**
   * Container-supplied context, stored by setSessionContext.
   */
  private SessionContext context = null;

  /**
   * Entry cache: maps a path, a "folderId_path" key or a folder id string to a MetaDbReturnBean.
   * Its instance is also the monitor for invalidation and findByPathInternal.
   */
  public static GenericCache gc = null;

  /**
   * Items cache: maps a listing key to a MetaDbPropertyBean[]; an empty array marks a listing with
   * no items.
   */
  public static GenericCache gcGetItems = null;

  /**
   * Id index: maps an object id to a Vector of entry/items cache keys built from that object,
   * filled by putToIdCache.
   */
  public static GenericCache gcId = null;

  /**
   * Related-id index: maps an id to a Vector of other ids whose keys must also be dropped when
   * that id is invalidated.
   */
  public static GenericCache gcRelatedIds = null;

  public MetaDbUtilsEJB() {
    super();
  }

  /**
   * Drops every recorded key for id and for each id linked to it, going one level deep. For
   * example, if the related-id index maps "7" to ["12"], keys indexed under "12" and "7" leave the
   * entry and items caches, then both id-index entries and the "7" link are removed.
   */
  public void invalidateCache(String id) throws java.rmi.RemoteException, Exception {
    GenericCache gcId = getIdCache();
    GenericCache itemsGc = getItemsCache();
    GenericCache gc = getCache();
    GenericCache relIdCache = getRelatedIdsCache();
    // Holds the entry-cache monitor so a findByPathInternal lookup cannot interleave with the
    // purge.
    synchronized(gc) {
      Vector vId = null;
      if(relIdCache.contains(id)) {
        vId = (Vector) relIdCache.get(id);
      }
      else {
        vId = new Vector();
      }
      // Adds id itself so its own keys are purged too. When vId came from the related-id index
      // this appends to the stored Vector, which is discarded at the end anyway.
      vId.addElement(id);
      int size = vId.size();
      
      for (int j = 0; j < size; j++)
      {
        String tmpId = (String) vId.elementAt(j);
        Vector v = (Vector) gcId.get(tmpId);
        if(v != null) {
          int len = v.size();
          for (int i = 0; i < len; i++)
          {
            String key = (String) v.elementAt(i);
            gc.remove(key);
            itemsGc.remove(key);
          }
        }
        gcId.remove(tmpId);
      }
      relIdCache.remove(id);
    }
    
    
  }
  
  /**
   * Clears all four caches and every MetaDbCacheHandler instance under the entry-cache monitor,
   * leaving no recorded keys to reconcile.
   */
  public void invalidateCompleteCache() throws java.rmi.RemoteException, Exception {
    GenericCache gcId = getIdCache();
    GenericCache itemsGc = getItemsCache();
    GenericCache gc = getCache();
    GenericCache relIdCache = getRelatedIdsCache();
    synchronized(gc) {
      gc.removeAll();
      gcId.removeAll();
      itemsGc.removeAll();
      relIdCache.removeAll();
      MetaDbCacheHandler.invalidateAllCacheInstances();
    }
    
  }

  /**
   * Lists the bundles and entries under a folder, flattening groups. On a miss, or when notCached
   * is set, it loads through getFolderItems. Unless notCached, it then caches each entry under
   * key/name, the listing under key, and a folder-flagged bean for the folder itself, indexing all
   * of them by id. It returns null when there are no items. With notCached nothing is written.
   */
  public MetaDbPropertyBean[] getItems(SessionController sessionController, String path, FolderObjectClientBean fromFolder, boolean notCached) throws java.rmi.RemoteException, Exception {
    GenericCache gc = getItemsCache();
    GenericCache gcEntry = getCache();
    String key = null;
    // Without a path the folder id becomes the key; folder 42 gives "42".
    if(path == null) {
      key = fromFolder.getId() + "";
    }
    else {
      key = path;
    }
    if(!gc.contains(key) || notCached) {
      ArrayList relIdGroups = new ArrayList();
      MetaDbPropertyBean[] pb = getFolderItems(sessionController, fromFolder, null, notCached, relIdGroups);
      if(pb == null) {
        pb = new MetaDbPropertyBean[0];
      }
      else {
        if(!notCached) {
          int len = pb.length;
          MetaDbReturnBean mdb = null;
          for (int i = 0; i < len; i++)
          {
            // Bundles get no per-name entry; only entries are cached individually and linked both
            // ways with the folder id.
            if(!(pb[i] instanceof MetaDbPropertyBundleBean)) {
              mdb = new MetaDbReturnBean();
              mdb.setLastFolderId(pb[i].getId() + "");
              mdb.setMetaDbPropertyBean(pb[i]);
              // With key "a/b" and an item named "x", the entry key is "a/b/x", the same form
              // findByPathInternal checks.
              gcEntry.put(key + "/" + pb[i].getName(), mdb);
              putToIdCache(key + "/" + pb[i].getName(), pb[i].getId() + "");
              rememberRelatedProperties(pb[i].getId() + "", fromFolder.getId() + "");
              rememberRelatedProperties(fromFolder.getId() + "", pb[i].getId() + "");
            }
          }
        }
      }
      if(!notCached) {
        // An empty array is stored too, so a folder with no items is a cache hit next time instead
        // of a reload.
        gc.put(key, pb);
        putToIdCache(key, fromFolder.getId() + "");
        int relCount = relIdGroups.size();
        // relIdGroups is read as consecutive pairs, and each pair is linked in both directions. It
        // therefore needs an even number of elements.
        for (int r = 0; r < relCount; r+=2 )
        {
          rememberRelatedProperties(relIdGroups.get(r) + "", relIdGroups.get(r+1) + "");
          rememberRelatedProperties(relIdGroups.get(r+1) + "", relIdGroups.get(r) + "");
        }
        // Stores the folder itself under key as a folder-flagged bundle bean, so a path lookup for
        // this key resolves to the folder from the cache.
        MetaDbReturnBean mdb = new MetaDbReturnBean();
        mdb.setLastFolderId(fromFolder.getId() + "");
        MetaDbPropertyBundleBean bBean = new MetaDbPropertyBundleBean();
        bBean.setId(fromFolder.getId());
        bBean.setName(fromFolder.getName());
        bBean.setIsFolder(true);
        mdb.setMetaDbPropertyBean(bBean);
        gcEntry.put(key, mdb);
      }
      // An empty result is reported as null, the same as the cached path below.
      return pb.length == 0 ? null : pb;
    }
    GenericCache gcId = getCache();
    gcId.get(fromFolder.getId() + "");
    MetaDbPropertyBean[] pb = (MetaDbPropertyBean[]) gc.get(key);
    // A cached empty array stands for "no items" and is returned as null, matching the uncached
    // path's null from getFolderItems.
    if(pb != null && pb.length == 0)
    {
      pb = null;
    }
    return pb;
  }

  /**
   * Same caching scheme as the folder overload, but the listing comes from getBundleItems, which
   * fetches the live folder object by the bundle bean's id.
   */
  public MetaDbPropertyBean[] getItems(SessionController sessionController, String path, MetaDbPropertyBundleBean fromFolder, boolean notCached) throws java.rmi.RemoteException, Exception {
    GenericCache gc = getItemsCache();
    GenericCache gcEntry = getCache();
    String key = null;
    if(path == null) {
      key = fromFolder.getId() + "";
    }
    else {
      key = path;
    }
    if(!gc.contains(key) || notCached) {
      ArrayList relIdGroups = new ArrayList();
      MetaDbPropertyBean[] pb = getBundleItems(sessionController, fromFolder, null, notCached, relIdGroups);
      if(pb == null) {
        pb = new MetaDbPropertyBean[0];
      }
      else {
        if(!notCached) {
          int len = pb.length;
          MetaDbReturnBean mdb = null;
          for (int i = 0; i < len; i++)
          {
            if(!(pb[i] instanceof MetaDbPropertyBundleBean)) {
              mdb = new MetaDbReturnBean();
              mdb.setLastFolderId(pb[i].getId() + "");
              mdb.setMetaDbPropertyBean(pb[i]);
              gcEntry.put(key + "/" + pb[i].getName(), mdb);
              putToIdCache(key + "/" + pb[i].getName(), pb[i].getId() + "");
              rememberRelatedProperties(pb[i].getId() + "", fromFolder.getId() + "");
              rememberRelatedProperties(fromFolder.getId() + "", pb[i].getId() + "");
            }
          }
        }
      }
      if(!notCached) {
        gc.put(key, pb);
        putToIdCache(key, fromFolder.getId() + "");
        int relCount = relIdGroups.size();
        for (int r = 0; r < relCount; r+=2 )
        {
          rememberRelatedProperties(relIdGroups.get(r) + "", relIdGroups.get(r+1) + "");
          rememberRelatedProperties(relIdGroups.get(r+1) + "", relIdGroups.get(r) + "");
        }
        MetaDbReturnBean mdb = new MetaDbReturnBean();
        mdb.setLastFolderId(fromFolder.getId() + "");
        MetaDbPropertyBundleBean bBean = new MetaDbPropertyBundleBean();
        bBean.setId(fromFolder.getId());
        bBean.setName(fromFolder.getName());
        bBean.setIsFolder(true);
        mdb.setMetaDbPropertyBean(bBean);
        gcEntry.put(key, mdb);
      }
      return pb.length == 0 ? null : pb;
    }
    GenericCache gcId = getCache();
    gcId.get(fromFolder.getId() + "");
    MetaDbPropertyBean[] pb = (MetaDbPropertyBean[]) gc.get(key);
    if(pb != null && pb.length == 0)
    {
      pb = null;
    }
    return pb;
  }

  /**
   * withId false means the cache key is the path alone, independent of the starting object.
   */
  public MetaDbReturnBean findByPathInternal(SessionController sessionController, GlobalObjectClientBean fromFolder, String path, boolean notCached) throws java.rmi.RemoteException, Exception {
    return findByPathInternal(sessionController, fromFolder, path, false, notCached);
  }
  
  /**
   * Resolves path from fromFolder, using the entry cache unless notCached is set. With withId the
   * key is prefixed by the start id, so folder 5 and path "a/b" give "5_a/b", and the same
   * relative path from different starts is kept apart. Resolution itself runs outside the lock,
   * and the result is stored under the lock.
   */
  public MetaDbReturnBean findByPathInternal(SessionController sessionController, GlobalObjectClientBean fromFolder, String path, boolean withId, boolean notCached) throws java.rmi.RemoteException, Exception {
    GenericCache gc = getCache();
    boolean elseCase = false;
    String key = path;
    if(withId) {
      key = fromFolder.getId() + "_" + path;
    }
    synchronized(gc) {
      if(gc.contains(key) && !notCached) {
        MetaDbReturnBean retBean = (MetaDbReturnBean) gc.get(key);
        if(fromFolder == null) {
          System.err.println("MetaDb-Error: key: " + key + ", fromFolder is null, sessionController: " + sessionController.getSessionId() + ", notCached: " + notCached + ", withId: " + withId);
        }
        gc.get(fromFolder.getId() + "");
        return retBean;
      }
      else {
        elseCase = true;
      }
    }
    if(elseCase) {
      // Bean for the starting object, passed as the initial lastClientBean of the recursive walk.
      MetaDbPropertyBean lastClient = new MetaDbPropertyBean();
      lastClient.fillBeanFromGlobalObject(fromFolder);
      MetaDbReturnBean mdbr = null;
      boolean b = gc.contains(key) && !notCached;
      synchronized(gc) {
        if(b) {
          mdbr = (MetaDbReturnBean) gc.get(key);
          gc.get(fromFolder.getId() + "");
          return mdbr;
        }
      }
      if(!b) {
        mdbr = new MetaDbReturnBean();
        // Walks the path from its first piece (pathPos 1) without holding the lock.
        mdbr = findByPathInternal(sessionController, fromFolder, path, 1, lastClient, mdbr, notCached);
        synchronized(gc) {
          if(!notCached) {
            // Another caller may have stored this key while the walk ran. The stored value wins,
            // so callers share one result.
            if(gc.contains(key)) {
              mdbr = (MetaDbReturnBean) gc.get(key);
              gc.get(fromFolder.getId() + "");
              return mdbr;
            }
            else {
              gc.put(key, mdbr);
              if(mdbr.getMetaDbPropertyBean() != null) {
                // Indexes the key under the resolved object's id and under the last folder
                // reached, so invalidating either one drops it.
                putToIdCache(key, mdbr.getMetaDbPropertyBean().getId() + "");
              }
              putToIdCache(key, mdbr.getLastFolderId() + "");
            }
          }
          return mdbr;
        }
      }
      return mdbr;
    }
    return null;
  }
  
  /**
   * Appends key to the Vector for id, creating and storing the Vector on first use. The same key
   * is appended again if recorded twice.
   */
  private void putToIdCache(String key, String id) throws Exception {
    GenericCache gc = getIdCache();
    Vector v = null;
    if(gc.contains(id) ) {
      v = (Vector) gc.get(id);
    }
    else {
      v = new Vector();
      gc.put(id, v);
    }
    v.addElement(key);
  }

  /**
   * Starts a fresh accumulator with retOk true, so only this outermost call builds the result
   * array.
   */
  public MetaDbPropertyBundleBean[] getFirstBundles(SessionController sessionController, GlobalObjectClientBean source, boolean notCached) throws java.rmi.RemoteException, Exception {
    return getFirstBundles(sessionController, source, new Vector(), true, notCached);
  }

  /**
   * Collects the nearest bundles above source. A bundle source is taken itself. Otherwise each
   * bundle parent is taken, group parents are searched further up, and other parent types are
   * ignored. Nested calls pass retOk false, add to the shared Vector v and return null.
   */
  private MetaDbPropertyBundleBean[] getFirstBundles(
      SessionController sessionController,
      GlobalObjectClientBean source,
      Vector v,
      boolean retOk,
      boolean notCached) throws Exception {
    MetaDbPropertyBundleBean[] pRet = null;
    if(source instanceof MetaDbPropertyBundleObjectClientBean) {
      v.addElement(source);
    }
    else {
      FolderObjectClientBean[] parents = source.getParents();
      if(parents != null) {
        int len = parents.length;
        for (int i = 0; i < len; i++)
        {
          if(parents[i] instanceof MetaDbPropertyBundleObjectClientBean) {
            v.addElement(parents[i]);
          }
          else if(parents[i] instanceof MetaDbPropertyGroupObjectClientBean) {
            getFirstBundles(sessionController, parents[i], v, false, notCached);
          }
        }
      }
    }

    if(retOk) {
      int len = v.size();
      // The array keeps discovery order. A bundle reached through two groups appears twice.
      pRet = new MetaDbPropertyBundleBean[len];
      MetaDbPropertyBundleObjectClientBean bundle = null;
      for (int i = 0; i < len; i++)
      {
        MetaDbPropertyBundleBean mpbb = new MetaDbPropertyBundleBean();
        bundle = (MetaDbPropertyBundleObjectClientBean) v.elementAt(i);
        mpbb.fillBeanFromGlobalObject(bundle);
        pRet[i] = mpbb;
      }
    }
    return pRet;
  }

  /**
   * Flattens the folder's children through getItemsInternal and converts each one with
   * getMetaDbPropertyBean. A non-null name keeps only case-insensitive matches. Returns null
   * rather than an empty array when nothing is found.
   */
  private MetaDbPropertyBean[] getFolderItems(SessionController sessionController, FolderObjectClientBean fromFolder, String name, boolean notCached, ArrayList relIdGroups) throws Exception {
    MetaDbPropertyBean[] items = null;
    Vector v = new Vector();
    getItemsInternal(sessionController, fromFolder, fromFolder.getItems(), v, name, notCached, relIdGroups);
    int len = v.size();
    if(len > 0) {
      items = new MetaDbPropertyBean[len];
      for (int i = 0; i < len; i++)
      {
        GlobalObjectClientBean globalObject = (GlobalObjectClientBean) v.elementAt(i);
        items[i] = getMetaDbPropertyBean(globalObject);
      }
    }
    return items;
  }

  private MetaDbPropertyBean[] getBundleItems(SessionController sessionController, MetaDbPropertyBundleBean bundle, String name, boolean notCached, ArrayList relIdGroups) throws Exception {
    // The bundle bean carries only data, so the live object is fetched by id and used as a folder.
    FolderObjectClientBean fromFolder = (FolderObjectClientBean) sessionController.getGlobalObjectById(bundle.getId());
    MetaDbPropertyBean[] items = null;
    Vector v = new Vector();
    getItemsInternal(sessionController, fromFolder, fromFolder.getItems(), v, name, notCached, relIdGroups);
    int len = v.size();
    if(len > 0) {
      items = new MetaDbPropertyBean[len];
      for (int i = 0; i < len; i++)
      {
        GlobalObjectClientBean globalObject = (GlobalObjectClientBean) v.elementAt(i);
        items[i] = getMetaDbPropertyBean(globalObject);
      }
    }
    return items;
  }

  /**
   * Depth-first walk of items. Group contents appear inline at the group's position, bundles and
   * entries are added when name is null or equal ignoring case, and other types are skipped.
   */
  private void getItemsInternal(SessionController sessionController, GlobalObjectClientBean parent, GlobalObjectClientBean[] items, Vector v, String name, boolean notCached, ArrayList relIdGroups) throws Exception {
    if(items != null) {
      GlobalObjectClientBean gocb = null;
      int len = items.length;
      for (int i = 0; i < len; i++)
      {
        gocb = items[i];
        if(parent instanceof MetaDbPropertyGroupObjectClientBean) {
        }
        if(gocb instanceof MetaDbPropertyGroupObjectClientBean) {
          if( gocb instanceof MetaDbPropertyGroupObjectClientBean) {
          }
          // groups are transparent: descend into them and collect their bundles and entries
          getItemsInternal(sessionController, gocb, ((MetaDbPropertyGroupObjectClientBean)gocb).getItems(), v, name, notCached, relIdGroups);
        }
        else if(gocb instanceof MetaDbPropertyBundleObjectClientBean || gocb instanceof MetaDbPropertyEntryObjectClientBean) {
        if(name == null || name.equalsIgnoreCase(gocb.getName())) {
          v.addElement(gocb);
        }
        }
      }
    }

  }

  /**
   * Finds one child by name. It returns the cached bean when thePath is in the entry cache and
   * notCached is off, and otherwise searches the folder. Zero matches, several matches or a null
   * name give null.
   */
  private MetaDbPropertyBean getFolderItem(SessionController sessionController, FolderObjectClientBean fromFolder, String name, String thePath, boolean notCached, ArrayList relIdGroups) throws Exception {
    MetaDbPropertyBean item = null;
    if(name != null) {
      GenericCache gcEntry = getCache();
      if(thePath != null && gcEntry.contains(thePath) && !notCached) {
        MetaDbReturnBean mdb = (MetaDbReturnBean) gcEntry.get(thePath);
        item = mdb.getMetaDbPropertyBean();
      }
      else {
        MetaDbPropertyBean[] items = getFolderItems(sessionController, fromFolder, name, notCached, relIdGroups);
        if(items != null && items.length == 1) {
          item = items[0];
        }
      }
    }
    return item;
  }

  private FolderObjectClientBean[] getParents(GlobalObjectClientBean fromObject) throws Exception {
    return fromObject.getParents();
  }

  /**
   * Resolves one piece of path per call. It records fromFolder as the last folder, handles ".." by
   * taking the first parent, and otherwise looks the piece up as a child. It recurses into the
   * live object while the result is a folder, accumulating into mrb.
   */
  private MetaDbReturnBean findByPathInternal(SessionController sessionController, GlobalObjectClientBean fromFolder, String path, int pathPos, MetaDbPropertyBean lastClientBean, MetaDbReturnBean mrb, boolean notCached) throws Exception {
    String lastFoundId = fromFolder.getId() + "";
    mrb.setLastFolderId(lastFoundId);
    MetaDbReturnBean clientBean = null;
    
    StringUtils su = new StringUtils();
    // thePath joins the pieces for positions 1 through pathPos with "/", forming the entry-cache
    // key that getFolderItem checks before searching.
    String name = su.getStringFromPos(path, "/", pathPos);
    String thePath = "";
    String sep = "";
    for (int i = 1; i <= pathPos; i++ )
    {
      String n = su.getStringFromPos(path, "/", i);
      thePath = thePath + sep + n;
      sep = "/";
    }
    pathPos++;
    if(name != null) {
      if(name.equals("..")) {
        FolderObjectClientBean[] parents = getParents(fromFolder);
        if(parents != null) {
          lastClientBean = getMetaDbPropertyBean(parents[0]);
          mrb.setMetaDbPropertyBean(lastClientBean);
        }
      }
      else {
        ArrayList relIdGroups = new ArrayList();
        lastClientBean = getFolderItem(sessionController, (FolderObjectClientBean) fromFolder, name, thePath, notCached, relIdGroups);
        mrb.setMetaDbPropertyBean(lastClientBean);
      }
      // Only a folder result is descended into; getGlobalObjectById supplies the live object for
      // the next level.
      if(lastClientBean != null && lastClientBean.isFolder()) {
        GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(lastClientBean.getId());
        mrb = findByPathInternal(sessionController, gocb, path, pathPos, lastClientBean, mrb, notCached);
      }
      else if(su.getStringFromPos(path, "/", pathPos) != null) {
        lastClientBean = null;
        mrb.setMetaDbPropertyBean(null);
      }
    }
    return mrb;
  }

  /**
   * No per-instance setup is needed: all cached state lives in the static caches.
   */
  public void ejbCreate() {}
  public void ejbPassivate() {}
  public void ejbActivate() {}
  public void ejbRemove() {}

  public void setSessionContext(SessionContext sc) {
    context = sc;
  }

  /**
   * Touches the MetaDbGlobalCacheHandler singleton, then builds or fetches the named GenericCache
   * using the size limit, purge interval and entry lifetime from RoiProperties.
   */
  private static GenericCache getCache(String name) throws Exception {
    MetaDbGlobalCacheHandler.getInstance();
    RoiProperties rp = new RoiProperties();
    int maxItems = rp.getMetaDbGlobalSystemCacheHandlerMaxItems();
    int purgeCacheInterval = rp.getMetaDbGlobalSystemCacheHandlerPurgeCacheInterval();
    int chaeEntryLifeTime = rp.getMetaDbGlobalSystemCacheHandlerChaeEntryLifeTime();
    return GenericCache.getInstance(name, maxItems, purgeCacheInterval, chaeEntryLifeTime);
  }

  /**
   * The static synchronized getters lock on the class, so each cache field is assigned once.
   */
  public static synchronized GenericCache getCache() throws Exception {
    if(gc == null) {
      gc = getCache("MetaDbGlobalSystemCacheHandler");
    }
    return gc;
  }

  public static synchronized GenericCache getIdCache() throws Exception {
    if(gcId == null) {
      gcId = getCache("MetaDbGlobalSystemCacheHandlerId");
    }
    return gcId;
  }

  public static synchronized GenericCache getItemsCache() throws Exception {
    if(gcGetItems == null) {
      gcGetItems = getCache("MetaDbGlobalSystemCacheHandlerGetItems");
    }
    return gcGetItems;
  }
  
  public static synchronized GenericCache getRelatedIdsCache() throws Exception {
    if(gcRelatedIds == null) {
      gcRelatedIds = getCache("MetaDbGlobalSystemCacheHandlerRelatedIds");
    }
    return gcRelatedIds;    
  }

  /**
   * Chooses the bean subclass from the client object's type and copies its data. Entry values are
   * passed through replaceValue, so returned entries carry substituted values.
   */
  private MetaDbPropertyBean getMetaDbPropertyBean(GlobalObjectClientBean globalObject) throws Exception {
    MetaDbPropertyBean mdb = null;
    if(globalObject instanceof MetaDbPropertyBundleObjectClientBean) {
      mdb = new MetaDbPropertyBundleBean();
    }
    else if(globalObject instanceof MetaDbPropertyEntryObjectClientBean) {
      mdb = new MetaDbPropertyEntryBean();
    }
    else if(globalObject instanceof MetaDbPropertyGroupObjectClientBean) {
      mdb = new MetaDbPropertyGroupBean();
    }
    else {
      mdb = new MetaDbPropertyBean();
    }
    mdb.fillBeanFromGlobalObject(globalObject);
    if(mdb instanceof MetaDbPropertyEntryBean) {
      MetaDbPropertyEntryBean entry = (MetaDbPropertyEntryBean) mdb;
      String[] sArr = replaceValue(globalObject.getSessionController(), entry);
      entry.setValue(sArr);
    }
    return mdb;
  }

  // resolves ${prop:path} and ${prop[n]:path} references with the values of the referenced entries
  private String[] replaceValue(SessionController sessionController, MetaDbPropertyEntryBean mdb) throws Exception {
    // For each value element, the first remaining reference is replaced repeatedly until none is
    // left. The loop also stops when a reference cannot be resolved or its target has no value.
    // The resolved strings are written back into valueArray.
    String[] valueArray = mdb.getValue();
    StringUtils su = new StringUtils();
    if(valueArray != null) {
      int len = valueArray.length;
      for (int i = 0; i < len; i++)
      {
        String value = valueArray[i];
        String propExt;
        while(true)
        {
          int propPos = 0;
          propExt = "";
          if(value == null) {
            System.err.println("The element: " + i + " is null in key: " + mdb.getName() + ", id: " + mdb.getId().longValue() );
            break;
          }
          // The indexed form selects an element of the target's value. "${prop[2]:a/b}" sets
          // propPos 2 and propExt "[2]", so the marker searched next is "${prop[2]:".
          if(value.indexOf("${prop[") != -1) {
            String propPosS = su.getStringFrommTrenner(value, "${prop[", "]:", 1);
            propPos = Integer.parseInt(propPosS);
            propExt = "[" + propPosS + "]";
          }
          String prop = su.getStringFrommTrenner(value, "${prop" + propExt + ":", "}", 1);
          if(prop == null) {
            break;
          }
          GlobalObjectClientBean offset = null;
          // A "../" reference is resolved relative to the entry's own object, and any other
          // reference from the base path. withId keeps the two kinds of start apart in the cache.
          if(prop.startsWith("../")) {
            offset = sessionController.getGlobalObjectById(mdb.getId());
          }
          else {
            offset = MetaDbUtils.getMetaDbBasePath(sessionController);
          }
          MetaDbPropertyEntryBean nextEntry = null;
          MetaDbReturnBean findByPathInternal = findByPathInternal(sessionController, offset, prop, true);
          if(findByPathInternal != null) {
            // The target is treated as an entry; its value array supplies the substitution.
            nextEntry = (MetaDbPropertyEntryBean) findByPathInternal.getMetaDbPropertyBean();
          }
          
          if(nextEntry == null) {
            break;
          }
          // Links the two entries both ways, so invalidating either one also purges the cached
          // keys of the other.
          rememberRelatedProperties(mdb.getId() + "", nextEntry.getId() + "");
          rememberRelatedProperties(nextEntry.getId() + "", mdb.getId() + "");
          String[] valueNext = nextEntry.getValue();
          if(valueNext != null) {
            // With value "x${prop:a/b}y" and target value ["1","2"], propPos 0 gives "x1y"; the
            // loop then looks for the next reference.
            value = su.strReplaceFirst(value, "${prop" + propExt + ":" + prop + "}", valueNext[propPos]);
          }
          else {
            break;
          }
        }
        valueArray[i] = value;
      }
    }
    return valueArray;
  }
  
  /**
   * Appends relatedId to the list for id, creating the list on first use; duplicates are kept.
   * invalidateCache(id) then purges the keys of relatedId as well. The method is static
   * synchronized, so concurrent appends to one list are serialized.
   */
  private synchronized static void rememberRelatedProperties(String relatedId, String  id) throws Exception {
    GenericCache relIdCache = getRelatedIdsCache();
    Vector v = null;
    if(relIdCache.contains(id) ) {
      v = (Vector) relIdCache.get(id);
    }
    else {
      v = new Vector();
      relIdCache.put(id, v);
    }
    v.addElement(relatedId);
  }
  
}
