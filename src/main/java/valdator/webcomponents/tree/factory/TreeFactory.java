package valdator.webcomponents.tree.factory;

import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.tree.common.TreeControlBean;
import valdator.webcomponents.tree.common.TreeHolder;
import valdator.webcomponents.tree.common.TreeSessionBean;
import valdator.webcomponents.tree.treenode.BaseTreeNode;
import valdator.webcomponents.tree.treenode.TreeNode;
import valdator.webcomponents.tree.treerenderer.BaseTreeRenderer;
import valdator.webcomponents.tree.xmlcontroller.TreeControllerConfigurator;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the HTML of a tree view. The start node is always open; below it a node is open when
 * it lies on the path to the current node (openNodeHash) or when the user opened it. The node
 * whose plus/minus button was clicked (openNodeId) changes from how it was last shown, open or
 * closed.
 */
public class TreeFactory
{
    private String startFolderId = null;

    private String className = null;

    private String areaName = null;

    private String parentName = null;

    private String displayIdentifier = null;

    private String selectedChainId = null;

    private String openNodeId = null;

    private HttpServletRequest request = null;

    private Hashtable openNodeHash = null;

    private TreeSessionBean treeSessionBean = null;

    private StringBuffer html = new StringBuffer();

    private PathHolder pathHolder = null;

    private TreeHolder treeHolder = null;

    /**
     * @param startFolderId object id of the start node
     * @param className, areaName, parentName, displayIdentifier select the start node's classes
     *        in the tree configuration
     * @param id chain id of the current node
     * @param openNodeId chain id of the node whose button was clicked
     * @param openNodeHash chain ids of the nodes on the path to the current node
     */
    public TreeFactory(String startFolderId, String className, String areaName, String parentName,
            String displayIdentifier, String id, String openNodeId, HttpServletRequest request,
            HttpServletResponse response, Hashtable openNodeHash, TreeSessionBean treeSessionBean)
    {
        this.startFolderId = startFolderId;
        this.className = className;
        this.areaName = areaName;
        this.parentName = parentName;
        this.displayIdentifier = displayIdentifier;
        this.selectedChainId = id;
        this.openNodeId = openNodeId;
        this.request = request;
        this.openNodeHash = openNodeHash == null ? new Hashtable() : openNodeHash;
        this.treeSessionBean = treeSessionBean;
    }

    public void generateTree() throws Exception
    {
        html = new StringBuffer();
        pathHolder = PathHolder.getInstance(request);
        treeHolder = TreeHolder.getInstance(WebSessionHelper.getSession(request));
        TreeControllerConfigurator treeController = new TreeControllerConfigurator(request);

        Vector path = new Vector();
        path.addElement(startFolderId);
        String startChainId = pathHolder.getPathChainId(path);

        if (openNodeId != null && !openNodeId.equals(startChainId))
        {
            treeHolder.toggleNode(openNodeId);
        }

        BaseTreeNode startNode = (BaseTreeNode) treeHolder.getNode(startChainId);
        if (startNode == null)
        {
            startNode = createNode(treeController);
            startNode.setId(startFolderId);
            startNode.setChainId(startChainId);
            treeHolder.putNode(startChainId, startNode);
        }
        else
        {
            startNode.setTreeSessionBean(treeSessionBean);
        }
        renderNode(startNode, null, path, 0, true);
    }

    private BaseTreeNode createNode(TreeControllerConfigurator treeController) throws Exception
    {
        TreeControlBean treeControl = treeController.getTreeControlBean(className, areaName, parentName, displayIdentifier);
        WebContext webContext = WebContext.getInstance(request);
        Constructor constr = Class.forName(treeControl.getTreeNode()).getConstructor(new Class[] { WebContext.class });
        BaseTreeNode treeNode = (BaseTreeNode) constr.newInstance(new Object[] { webContext });
        constr = Class.forName(treeControl.getTreeRenderer()).getConstructor(new Class[] { WebContext.class });
        BaseTreeRenderer treeRenderer = (BaseTreeRenderer) constr.newInstance(new Object[] { webContext });
        treeNode.setTreeSessionBean(treeSessionBean);
        treeNode.setTreeController(treeController);
        treeRenderer.setTreeNode(treeNode);
        treeNode.setTreeRenderer(treeRenderer);
        return treeNode;
    }

    private void renderNode(TreeNode node, String parentChainId, Vector path, int depth, boolean isStart)
    {
        String chainId = node.getChainId();
        boolean isOpen = isStart || openNodeHash.containsKey(chainId) || treeHolder.isOpen(chainId);
        boolean isSelected = chainId != null && chainId.equals(selectedChainId);
        treeHolder.setShownOpen(chainId, isOpen);
        BaseTreeRenderer renderer = node.getTreeRenderer();
        renderer.renderTreeEntry(isSelected, parentChainId, depth, 0, startFolderId, html, isOpen, treeSessionBean, request);

        if (isOpen)
        {
            ArrayList subItems = node.getSubItems();
            if (subItems != null)
            {
                int len = subItems.size();
                for (int i = 0; i < len; i++)
                {
                    TreeNode subNode = (TreeNode) subItems.get(i);
                    if (subNode == null)
                    {
                        continue;
                    }
                    Vector subPath = (Vector) path.clone();
                    subPath.addElement(subNode.getId());
                    String subChainId = pathHolder.getPathChainId(subPath);
                    subNode.setChainId(subChainId);
                    treeHolder.putNode(subChainId, subNode);
                    renderNode(subNode, chainId, subPath, depth + 1, false);
                }
            }
        }
    }

    public StringBuffer getHtml()
    {
        return html;
    }
}
