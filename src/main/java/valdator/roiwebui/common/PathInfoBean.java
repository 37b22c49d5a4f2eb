package valdator.roiwebui.common;

/**
 * Where an object lies: its folder, the start folder of its area, the path as text and the path
 * chain id, and the icon it is shown with.
 */
public class PathInfoBean
{
    private String chainId = null;

    private String folderId = null;

    private String path = null;

    private String startFolderId = null;

    private String icon = null;

    private String objectId = null;

    public String getChainId()
    {
        return chainId;
    }

    public void setChainId(String chainId)
    {
        this.chainId = chainId;
    }

    public String getFolderId()
    {
        return folderId;
    }

    public void setFolderId(String folderId)
    {
        this.folderId = folderId;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getStartFolderId()
    {
        return startFolderId;
    }

    public void setStartFolderId(String startFolderId)
    {
        this.startFolderId = startFolderId;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }
}
