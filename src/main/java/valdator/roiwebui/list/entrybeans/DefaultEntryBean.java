package valdator.roiwebui.list.entrybeans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Row of a ROI list. A row for a folder counts as a folder row unless a subclass says otherwise.
 * Besides the values of every list it carries the object's state flags and, for administrators,
 * its access control data.
 */
public class DefaultEntryBean extends ListEntryBean
{
    private boolean isLink = false;

    private boolean isFile = false;

    private boolean isDocument = false;

    private boolean isRelated = false;

    private boolean hasUserRead = false;

    private boolean hasAttachments = false;

    private boolean isNameFilled = false;

    private String webAction = null;

    private String wsSessionId = null;

    private String acl = null;

    private long accessLevel = 0;

    private String aclFolderId = null;

    private String aclStartFolderId = null;

    private String aclChainId = null;

    private String chainId = null;

    public DefaultEntryBean(Object object)
    {
        super(object);
        setIsFolder(object instanceof FolderObjectClientBean);
    }

    public boolean getIsLink()
    {
        return isLink;
    }

    public void setIsLink(boolean isLink)
    {
        this.isLink = isLink;
    }

    public boolean getIsFile()
    {
        return isFile;
    }

    public void setIsFile(boolean isFile)
    {
        this.isFile = isFile;
    }

    public boolean getIsDocument()
    {
        return isDocument;
    }

    public void setIsDocument(boolean isDocument)
    {
        this.isDocument = isDocument;
    }

    public boolean getIsRelated()
    {
        return isRelated;
    }

    public void setIsRelated(boolean isRelated)
    {
        this.isRelated = isRelated;
    }

    public boolean getHasUserRead()
    {
        return hasUserRead;
    }

    public void setHasUserRead(boolean hasUserRead)
    {
        this.hasUserRead = hasUserRead;
    }

    public boolean getHasAttachments()
    {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments)
    {
        this.hasAttachments = hasAttachments;
    }

    public boolean getIsNameFilled()
    {
        return isNameFilled;
    }

    public void setIsNameFilled(boolean isNameFilled)
    {
        this.isNameFilled = isNameFilled;
    }

    public String getWebAction()
    {
        return webAction;
    }

    public void setWebAction(String webAction)
    {
        this.webAction = webAction;
    }

    public String getWsSessionId()
    {
        return wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }

    public String getAcl()
    {
        return acl;
    }

    public void setAcl(String acl)
    {
        this.acl = acl;
    }

    public long getAccessLevel()
    {
        return accessLevel;
    }

    public void setAccessLevel(long accessLevel)
    {
        this.accessLevel = accessLevel;
    }

    public String getAclFolderId()
    {
        return aclFolderId;
    }

    public void setAclFolderId(String aclFolderId)
    {
        this.aclFolderId = aclFolderId;
    }

    public String getAclStartFolderId()
    {
        return aclStartFolderId;
    }

    public void setAclStartFolderId(String aclStartFolderId)
    {
        this.aclStartFolderId = aclStartFolderId;
    }

    public String getAclChainId()
    {
        return aclChainId;
    }

    public void setAclChainId(String aclChainId)
    {
        this.aclChainId = aclChainId;
    }

    /**
     * Path chain id of the row's object.
     */
    public String getChainId()
    {
        return chainId;
    }

    public void setChainId(String chainId)
    {
        this.chainId = chainId;
    }
}
