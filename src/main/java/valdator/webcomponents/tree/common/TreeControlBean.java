package valdator.webcomponents.tree.common;

/**
 * The node and renderer classes a tree uses for objects of one kind.
 */
public class TreeControlBean
{
    private String treeNode = null;

    private String treeRenderer = null;

    public String getTreeNode()
    {
        return treeNode;
    }

    public void setTreeNode(String treeNode)
    {
        this.treeNode = treeNode;
    }

    public String getTreeRenderer()
    {
        return treeRenderer;
    }

    public void setTreeRenderer(String treeRenderer)
    {
        this.treeRenderer = treeRenderer;
    }
}
