package valdator.webcomponents.tree.treenode;

import valdator.webcomponents.tree.treerenderer.BaseTreeRenderer;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * A node of a tree view. The id names the node's object; the chain id names the path the node
 * is shown under, since one object can appear under several paths.
 */
public interface TreeNode
{
    /**
     * The child nodes, or null when there are none.
     */
    public ArrayList getSubItems();

    public TreeNode getItem(String nodeId);

    public String getLabel(String startFolderId, HttpServletRequest request);

    public String getSortLabel() throws Exception;

    public String getId();

    public void setId(String nodeId);

    public boolean isRoot();

    public boolean hasSubItems();

    public boolean hasSubFolders();

    public String getChainId();

    public void setChainId(String chainId);

    public BaseTreeRenderer getTreeRenderer();

    /**
     * Forgets everything loaded, so the node loads again when it is next shown.
     */
    public void init();
}
