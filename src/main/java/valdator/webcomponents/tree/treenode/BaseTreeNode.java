package valdator.webcomponents.tree.treenode;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeSessionBean;
import valdator.webcomponents.tree.treerenderer.BaseTreeRenderer;
import valdator.webcomponents.tree.xmlcontroller.TreeControllerConfigurator;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the tree nodes: holds what every node needs (context, renderer, tree configuration,
 * session data, ids). Subclasses load the node's object and children.
 */
public class BaseTreeNode implements TreeNode, Serializable
{
    protected transient WebContext webContext = null;

    protected TreeSessionBean treeSessionBean = null;

    protected TreeControllerConfigurator treeController = null;

    protected BaseTreeRenderer treeRenderer = null;

    protected String id = null;

    protected String chainId = null;

    public BaseTreeNode(WebContext webContext)
    {
        this.webContext = webContext;
    }

    public ArrayList getSubItems()
    {
        return null;
    }

    public TreeNode getItem(String nodeId)
    {
        return null;
    }

    public String getLabel(String startFolderId, HttpServletRequest request)
    {
        return id;
    }

    public String getSortLabel() throws Exception
    {
        return getLabel(null, null);
    }

    public String getId()
    {
        return id;
    }

    public void setId(String nodeId)
    {
        this.id = nodeId;
    }

    public boolean isRoot()
    {
        return false;
    }

    public boolean hasSubItems()
    {
        return false;
    }

    public boolean hasSubFolders()
    {
        ArrayList subItems = getSubItems();
        return subItems != null && subItems.size() > 0;
    }

    public String getChainId()
    {
        return chainId;
    }

    public void setChainId(String chainId)
    {
        this.chainId = chainId;
    }

    public BaseTreeRenderer getTreeRenderer()
    {
        return treeRenderer;
    }

    public void setTreeRenderer(BaseTreeRenderer treeRenderer)
    {
        this.treeRenderer = treeRenderer;
    }

    public TreeSessionBean getTreeSessionBean()
    {
        return treeSessionBean;
    }

    public void setTreeSessionBean(TreeSessionBean treeSessionBean)
    {
        this.treeSessionBean = treeSessionBean;
    }

    public void setTreeController(TreeControllerConfigurator treeController)
    {
        this.treeController = treeController;
    }

    public void init()
    {
    }
}
