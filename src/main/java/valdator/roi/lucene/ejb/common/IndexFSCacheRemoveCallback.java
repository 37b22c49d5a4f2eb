/*
 * Cache-removal hook that closes the RandomAccessFile held as the cached value, but only when the
 * entry is removed by timer or by size; any failure to close is ignored and it returns true in
 * every case.
 */
package valdator.roi.lucene.ejb.common;

import valdator.commons.cache.CacheRemoveCallback;

import java.io.RandomAccessFile;
import java.io.Serializable;

public class IndexFSCacheRemoveCallback implements CacheRemoveCallback, Serializable {

    public IndexFSCacheRemoveCallback() {
    }

    public boolean removeFromCacheCallback(Object key, Object object, boolean byTimer, boolean bySize) throws Exception {
        if (byTimer || bySize) {
            try {
            RandomAccessFile raf = (RandomAccessFile)object;
            raf.close();
            } catch (Exception ex) {
            }
        }
        return true;
    }
}
