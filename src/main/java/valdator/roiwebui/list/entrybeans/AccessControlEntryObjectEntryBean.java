package valdator.roiwebui.list.entrybeans;

/**
 * Row of a role list: one access control entry, with the grantee (group or user) and which
 * permission bundle it grants or revokes.
 */
public class AccessControlEntryObjectEntryBean extends DefaultEntryBean
{
    private int guId = 0;

    private boolean loaded = false;

    private boolean pbAll = false;

    private boolean pbProtected = false;

    private boolean pbWrite = false;

    private boolean revoked = false;

    private String fullname = null;

    private String guChainId = null;

    private String guFolderId = null;

    private String guStartFolderId = null;

    private int orderId = 0;

    private boolean pbRead = false;

    public AccessControlEntryObjectEntryBean(Object object)
    {
        super(object);
    }

    public int getGuId()
    {
        return guId;
    }

    public void setGuId(int guId)
    {
        this.guId = guId;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public boolean isPbAll()
    {
        return pbAll;
    }

    public void setPbAll(boolean pbAll)
    {
        this.pbAll = pbAll;
    }

    public boolean isPbProtected()
    {
        return pbProtected;
    }

    public void setPbProtected(boolean pbProtected)
    {
        this.pbProtected = pbProtected;
    }

    public boolean isPbWrite()
    {
        return pbWrite;
    }

    public void setPbWrite(boolean pbWrite)
    {
        this.pbWrite = pbWrite;
    }

    public boolean isRevoked()
    {
        return revoked;
    }

    public void setRevoked(boolean revoked)
    {
        this.revoked = revoked;
    }

    public String getFullname()
    {
        return fullname;
    }

    public void setFullname(String fullname)
    {
        this.fullname = fullname;
    }

    public String getGuChainId()
    {
        return guChainId;
    }

    public void setGuChainId(String guChainId)
    {
        this.guChainId = guChainId;
    }

    public String getGuFolderId()
    {
        return guFolderId;
    }

    public void setGuFolderId(String guFolderId)
    {
        this.guFolderId = guFolderId;
    }

    public String getGuStartFolderId()
    {
        return guStartFolderId;
    }

    public void setGuStartFolderId(String guStartFolderId)
    {
        this.guStartFolderId = guStartFolderId;
    }

    public int getOrderId()
    {
        return orderId;
    }

    public void setOrderId(int orderId)
    {
        this.orderId = orderId;
    }

    public boolean isPbRead()
    {
        return pbRead;
    }

    public void setPbRead(boolean pbRead)
    {
        this.pbRead = pbRead;
    }
}
