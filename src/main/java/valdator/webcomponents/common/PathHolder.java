package valdator.webcomponents.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Keeps, per session, the paths the user walked through: a path is the list of object ids from
 * a start folder down to an object, and it is passed around in pages and links by a short chain
 * id. The same path always gets the same chain id within a session.
 */
public class PathHolder implements Serializable
{
    private Hashtable chainIdToPath = new Hashtable();

    private Hashtable pathKeyToChainId = new Hashtable();

    private long nextChainId = 1;

    public static PathHolder getInstance(HttpServletRequest request)
    {
        return getInstance(WebSessionHelper.getSession(request));
    }

    public static PathHolder getInstance(HttpSession session)
    {
        synchronized (session)
        {
            PathHolder pathHolder = (PathHolder) session.getAttribute(PathHolder.class.getName());
            if (pathHolder == null)
            {
                pathHolder = new PathHolder();
                session.setAttribute(PathHolder.class.getName(), pathHolder);
            }
            return pathHolder;
        }
    }

    /**
     * Returns the chain id of the path, registering the path on first use. A copy is kept, so the
     * caller may go on changing its vector. Chain ids are negative numbers: the tree reads them as
     * numbers, and a chain id is never taken for an object id (0 stands for none).
     */
    public synchronized String getPathChainId(Vector chainIds)
    {
        String key = getPathKey(chainIds);
        String chainId = (String) pathKeyToChainId.get(key);
        if (chainId == null)
        {
            chainId = "-" + nextChainId++;
            pathKeyToChainId.put(key, chainId);
            chainIdToPath.put(chainId, chainIds.clone());
        }
        return chainId;
    }

    /**
     * The object ids of the path, or null for an unknown chain id. Callers that change the path
     * work on a clone.
     */
    public synchronized Vector getChainIdsFromChainId(String chainId)
    {
        if (chainId == null)
        {
            return null;
        }
        return (Vector) chainIdToPath.get(chainId);
    }

    /**
     * The id of the object the path leads to, or null for an unknown or empty path.
     */
    public synchronized Long getObjectIdFromChainId(String chainId)
    {
        Vector chainIds = getChainIdsFromChainId(chainId);
        if (chainIds == null || chainIds.size() == 0)
        {
            return null;
        }
        return new Long((String) chainIds.lastElement());
    }

    /**
     * The chain ids of all known paths that pass through the object.
     */
    public synchronized Vector getChainIdsFromObject(String objectId)
    {
        Vector result = new Vector();
        Enumeration keys = chainIdToPath.keys();
        while (keys.hasMoreElements())
        {
            String chainId = (String) keys.nextElement();
            Vector path = (Vector) chainIdToPath.get(chainId);
            if (path.contains(objectId))
            {
                result.addElement(chainId);
            }
        }
        return result;
    }

    /**
     * Forgets every path that passes through the object, for instance after the object was moved.
     */
    public synchronized void invalidateCache(String objectId)
    {
        Vector chainIds = getChainIdsFromObject(objectId);
        int len = chainIds.size();
        for (int i = 0; i < len; i++)
        {
            String chainId = (String) chainIds.elementAt(i);
            Vector path = (Vector) chainIdToPath.remove(chainId);
            pathKeyToChainId.remove(getPathKey(path));
        }
    }

    private static String getPathKey(Vector chainIds)
    {
        StringBuffer sb = new StringBuffer();
        int len = chainIds.size();
        for (int i = 0; i < len; i++)
        {
            sb.append(chainIds.elementAt(i)).append('/');
        }
        return sb.toString();
    }
}
