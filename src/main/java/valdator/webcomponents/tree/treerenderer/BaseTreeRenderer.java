package valdator.webcomponents.tree.treerenderer;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;
import valdator.webcomponents.tree.common.TreeSessionBean;
import valdator.webcomponents.tree.common.TreeUrl;
import valdator.webcomponents.tree.treenode.BaseTreeNode;
import valdator.webcomponents.tree.treenode.TreeNode;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes the HTML row of one tree node. Subclasses choose icon, link and style.
 */
public class BaseTreeRenderer implements Serializable
{
    protected transient WebContext webContext = null;

    protected TreeNode treeNode = null;

    public BaseTreeRenderer(WebContext webContext)
    {
        this.webContext = webContext;
    }

    public void setTreeNode(BaseTreeNode treeNode)
    {
        this.treeNode = treeNode;
    }

    public TreeUrl getUrl() throws Exception
    {
        return null;
    }

    public TreeIcon getIcon()
    {
        return null;
    }

    public String getStyleSheet()
    {
        return null;
    }

    /**
     * Appends the row of the node.
     *
     * @param isSelected the node is the current one
     * @param parentId chain id of the parent node, null for the start node
     * @param depth level below the start node
     * @param offset extra indent in pixels
     * @param startFolderId object id of the start node
     * @param html where the row goes
     * @param isOpen the node's children are shown
     */
    public void renderTreeEntry(boolean isSelected, String parentId, int depth, int offset, String startFolderId,
            StringBuffer html, boolean isOpen, TreeSessionBean treeSessionBean, HttpServletRequest request)
    {
        html.append(treeNode.getLabel(startFolderId, request)).append("<br>\n");
    }
}
