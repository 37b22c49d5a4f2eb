/*
 * Resolves FTP paths to GlobalObjectClientBean objects through the session's GenericCache before
 * asking the SessionController. A miss on the full path falls back to the cached parent folder,
 * whose getItem is asked for the last name segment; only when the parent is not cached either does
 * the SessionController search for the full path. Every object found is cached under the full path
 * with its id as the extended key, so the next lookup hits the first cache read.
 */
package valdator.roiprotocols.ftp.common;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class FtpCacheContainer
{
    /**
     * Filled lazily by getInstance; later calls return the same object.
     */
    public static FtpCacheContainer instance = null;
    
    
    /**
     * Returns the shared instance of FtpCacheContainer, creating it on first use
     */
    public static FtpCacheContainer getInstance()
    {
        if(instance == null)
        {
            instance = new FtpCacheContainer();
        }
        
        return instance;
    }
    
    

  
    public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, String path) throws Exception
    {
        GenericCache cache = GenericCache.getInstance(sessionController.getSessionId());
        GlobalObjectClientBean clientBean = null;
        clientBean = (GlobalObjectClientBean)(cache.getWithExtendedKey(path));
        if (clientBean == null) 
        {
            // Try to find the folder of the object
            int pos = 0;
            String subPath = path;
            String name = "";
            String subPathTerm = "";
            // Example: "/a/b/" gives subPath "/a/b", name "b" and parent key "/a/"; "/a/b" gives
            // parent "/a"; "/" keeps subPath "/", so name is "" and the parent key is "". A path
            // with no '/' makes substring(0, -1) throw.
            if (path.endsWith("/")) 
            {
                int len = path.length();
                if (len > 1) 
                {
                  subPath = path.substring(0, len - 1);
                  subPathTerm = "/";
                }
            }
            pos = subPath.lastIndexOf('/');
            name = subPath.substring(pos + 1);
            subPath = subPath.substring(0,pos) + subPathTerm;
            clientBean = (GlobalObjectClientBean)(cache.getWithExtendedKey(subPath));
            if(clientBean == null) 
            {
                clientBean = sessionController.findGlobalObjectByPath(path);
                if (clientBean != null) 
                {
                    cache.putWithExtendedKey(path, clientBean.getId(), clientBean);
                }
            } 
            else 
            {
                // A cached parent is cast to FolderObjectClientBean, so a non-folder entry under
                // that key throws ClassCastException.
                clientBean = ((FolderObjectClientBean)clientBean).getItem(name);
                if (clientBean != null) 
                {
                    cache.putWithExtendedKey(path, clientBean.getId(), clientBean);
                }
            }
        }
        
        return clientBean;
    } 
     
    
    public void removeFromCache(SessionController sessionController, String path) throws Exception
    {
        GenericCache cache = GenericCache.getInstance(sessionController.getSessionId());
        // Removes only the entry keyed by the plain path string from this session's cache.
        cache.remove(path);
    }
    
}
