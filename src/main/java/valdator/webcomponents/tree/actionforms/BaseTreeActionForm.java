package valdator.webcomponents.tree.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * The form of a tree view: the start node, the current node, the node whose button was clicked,
 * and the HTML of the tree.
 */
public class BaseTreeActionForm extends ActionForm
{
    private String id = null;

    private String chainId = null;

    private String startFolderId = null;

    private String openNodeId = null;

    private boolean reloadList = false;

    private String html = null;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getChainId()
    {
        return chainId;
    }

    public void setChainId(String chainId)
    {
        this.chainId = chainId;
    }

    public String getStartFolderId()
    {
        return startFolderId;
    }

    public void setStartFolderId(String startFolderId)
    {
        this.startFolderId = startFolderId;
    }

    public String getOpenNodeId()
    {
        return openNodeId;
    }

    public void setOpenNodeId(String openNodeId)
    {
        this.openNodeId = openNodeId;
    }

    /**
     * True when the list beside the tree has to be loaded again.
     */
    public boolean getReloadList()
    {
        return reloadList;
    }

    public void setReloadList(boolean reloadList)
    {
        this.reloadList = reloadList;
    }

    public String getHtml()
    {
        return html;
    }

    public void setHtml(String html)
    {
        this.html = html;
    }
}
