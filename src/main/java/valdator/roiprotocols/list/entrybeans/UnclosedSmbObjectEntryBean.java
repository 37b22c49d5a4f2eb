package valdator.roiprotocols.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

import java.util.Date;

/**
 * List entry of an object held open over SMB: where it lies, who holds it open and its last
 * update. Each field stays unset (null, size -1) until the display controller fills it.
 */
public class UnclosedSmbObjectEntryBean extends DefaultEntryBean
{
    private String path = null;

    private String pathChainId = null;

    private String folderId = null;

    private String startFolderId = null;

    private String lastModifier = null;

    private Date updateDate = null;

    /**
     * Size in kilobytes; -1 while not yet filled.
     */
    private long size = -1;

    public UnclosedSmbObjectEntryBean(Object object)
    {
        super(object);
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getPathChainId()
    {
        return pathChainId;
    }

    public void setPathChainId(String pathChainId)
    {
        this.pathChainId = pathChainId;
    }

    public String getFolderId()
    {
        return folderId;
    }

    public void setFolderId(String folderId)
    {
        this.folderId = folderId;
    }

    public String getStartFolderId()
    {
        return startFolderId;
    }

    public void setStartFolderId(String startFolderId)
    {
        this.startFolderId = startFolderId;
    }

    public String getLastModifier()
    {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier)
    {
        this.lastModifier = lastModifier;
    }

    public Date getUpdateDate()
    {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate)
    {
        this.updateDate = updateDate;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }
}
