package valdator.roiwebui.list.common;

/**
 * One step of the path navigation above a list: the folder's name, id and path chain id.
 */
public class PathNavigationBean
{
    private String chainId = null;

    private String folderId = null;

    private String name = null;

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

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
