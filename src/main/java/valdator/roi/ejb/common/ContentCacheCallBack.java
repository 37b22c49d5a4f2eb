/*
 * Decides whether the cache may evict a content entry. An entry without writes is invalidated and
 * removed. An entry with writes is kept unless the eviction is both timer- and size-triggered. In
 * that case its buffered writes are built into a transfer bean and sent to the database through
 * the Content EJB, and then the entry is invalidated.
 */
package valdator.roi.ejb.common;

import valdator.commons.cache.CacheRemoveCallback;
import valdator.roi.ejb.interfaces.home.ContentHome;
import valdator.roi.ejb.interfaces.remote.ContentRemote;

public class ContentCacheCallBack implements CacheRemoveCallback {

    private SessionController sessionController = null;
    private Long id = null;

    public ContentCacheCallBack(SessionController sessionController, Long id)
    {
        this.sessionController = sessionController;
        this.id = id;
    }

    public boolean removeFromCacheCallback(Object key, Object object,
            boolean byTimer, boolean bySize) throws Exception
    {
        ContentCacheHolder cacheHolder = (ContentCacheHolder) object;
        boolean removeFromCache = true;
        if (cacheHolder.getHadWrites()) {
            removeFromCache = false;
            // Both flags are required; eviction by timer alone or by size alone keeps a written
            // entry in the cache.
            if (byTimer && bySize) {
                removeFromCache = true;
                ContentTransferBean ctb = cacheHolder.buildTransferBean(true);

                ContentHome home = (ContentHome) EJBHomeHolder
                        .getHome("ejb/Content");
                ContentRemote contentRemote = home.create();
                contentRemote.transferContentUpdateToDB(sessionController, ctb,
                        cacheHolder.getId(), cacheHolder.getBlockNumber(),
                        cacheHolder.getTableName());

            }
        }

        if (removeFromCache) {
            cacheHolder.invalidate();
        }

        // Gibt zurück, ob der Eintrag aus dem Cache entfernt werden darf
        return removeFromCache;
    }
}
