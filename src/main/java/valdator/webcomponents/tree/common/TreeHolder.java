package valdator.webcomponents.tree.common;

import valdator.webcomponents.tree.treenode.TreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * Per session store of a tree view: the loaded nodes by chain id, and the nodes the user opened.
 */
public class TreeHolder implements Serializable
{
    private Hashtable nodes = new Hashtable();

    private HashSet openNodes = new HashSet();

    private HashSet shownOpenNodes = new HashSet();

    public static TreeHolder getInstance(HttpSession session)
    {
        synchronized (session)
        {
            TreeHolder treeHolder = (TreeHolder) session.getAttribute(TreeHolder.class.getName());
            if (treeHolder == null)
            {
                treeHolder = new TreeHolder();
                session.setAttribute(TreeHolder.class.getName(), treeHolder);
            }
            return treeHolder;
        }
    }

    public synchronized TreeNode getNode(String chainId)
    {
        return (TreeNode) nodes.get(chainId);
    }

    public synchronized void putNode(String chainId, TreeNode node)
    {
        nodes.put(chainId, node);
    }

    /**
     * Drops the node stored under the id and every node of that object id, after making them
     * forget what they loaded, so their children are read again.
     */
    public synchronized void removeNode(String id)
    {
        ArrayList keys = new ArrayList();
        Enumeration enumer = nodes.keys();
        while (enumer.hasMoreElements())
        {
            String key = (String) enumer.nextElement();
            TreeNode node = (TreeNode) nodes.get(key);
            if (key.equals(id) || id.equals(node.getId()))
            {
                keys.add(key);
            }
        }
        for (int i = 0; i < keys.size(); i++)
        {
            TreeNode node = (TreeNode) nodes.remove(keys.get(i));
            node.init();
        }
    }

    public synchronized boolean isOpen(String chainId)
    {
        return openNodes.contains(chainId);
    }

    /**
     * Closes a node that was last shown open and opens one that was shown closed.
     */
    public synchronized void toggleNode(String chainId)
    {
        if (shownOpenNodes.contains(chainId))
        {
            openNodes.remove(chainId);
        }
        else
        {
            openNodes.add(chainId);
        }
    }

    /**
     * Notes whether the node was shown open, so that a click on its button turns it round.
     */
    public synchronized void setShownOpen(String chainId, boolean isOpen)
    {
        if (isOpen)
        {
            shownOpenNodes.add(chainId);
        }
        else
        {
            shownOpenNodes.remove(chainId);
        }
    }
}
