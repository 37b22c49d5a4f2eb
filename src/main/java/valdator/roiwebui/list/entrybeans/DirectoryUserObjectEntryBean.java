package valdator.roiwebui.list.entrybeans;

/**
 * Row of a user list, with the user's profile values as text.
 */
public class DirectoryUserObjectEntryBean extends DefaultEntryBean
{
    private String aliases = null;

    private String associatedRole = null;

    private String credential = null;

    private String defaultRole = null;

    private String emailAddresses = null;

    private String fullname = null;

    private String language = null;

    private String mandatorIdentifier = null;

    private String sendingEmailAddresses = null;

    private String adminEnabled = null;

    private String associatedRoleId = null;

    private String defaultRoleChainId = null;

    private String defaultRoleFolderId = null;

    private String defaultRoleId = null;

    private String defaultRoleStartFolderId = null;

    private String isRole = null;

    private String userChainId = null;

    private String userFolderId = null;

    private String userStartFolderId = null;

    public DirectoryUserObjectEntryBean(Object object)
    {
        super(object);
    }

    public String getAliases()
    {
        return aliases;
    }

    public void setAliases(String aliases)
    {
        this.aliases = aliases;
    }

    public String getAssociatedRole()
    {
        return associatedRole;
    }

    public void setAssociatedRole(String associatedRole)
    {
        this.associatedRole = associatedRole;
    }

    public String getCredential()
    {
        return credential;
    }

    public void setCredential(String credential)
    {
        this.credential = credential;
    }

    public String getDefaultRole()
    {
        return defaultRole;
    }

    public void setDefaultRole(String defaultRole)
    {
        this.defaultRole = defaultRole;
    }

    public String getEmailAddresses()
    {
        return emailAddresses;
    }

    public void setEmailAddresses(String emailAddresses)
    {
        this.emailAddresses = emailAddresses;
    }

    public String getFullname()
    {
        return fullname;
    }

    public void setFullname(String fullname)
    {
        this.fullname = fullname;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getMandatorIdentifier()
    {
        return mandatorIdentifier;
    }

    public void setMandatorIdentifier(String mandatorIdentifier)
    {
        this.mandatorIdentifier = mandatorIdentifier;
    }

    public String getSendingEmailAddresses()
    {
        return sendingEmailAddresses;
    }

    public void setSendingEmailAddresses(String sendingEmailAddresses)
    {
        this.sendingEmailAddresses = sendingEmailAddresses;
    }

    public String getAdminEnabled()
    {
        return adminEnabled;
    }

    public void setAdminEnabled(String adminEnabled)
    {
        this.adminEnabled = adminEnabled;
    }

    public String getAssociatedRoleId()
    {
        return associatedRoleId;
    }

    public void setAssociatedRoleId(String associatedRoleId)
    {
        this.associatedRoleId = associatedRoleId;
    }

    public String getDefaultRoleChainId()
    {
        return defaultRoleChainId;
    }

    public void setDefaultRoleChainId(String defaultRoleChainId)
    {
        this.defaultRoleChainId = defaultRoleChainId;
    }

    public String getDefaultRoleFolderId()
    {
        return defaultRoleFolderId;
    }

    public void setDefaultRoleFolderId(String defaultRoleFolderId)
    {
        this.defaultRoleFolderId = defaultRoleFolderId;
    }

    public String getDefaultRoleId()
    {
        return defaultRoleId;
    }

    public void setDefaultRoleId(String defaultRoleId)
    {
        this.defaultRoleId = defaultRoleId;
    }

    public String getDefaultRoleStartFolderId()
    {
        return defaultRoleStartFolderId;
    }

    public void setDefaultRoleStartFolderId(String defaultRoleStartFolderId)
    {
        this.defaultRoleStartFolderId = defaultRoleStartFolderId;
    }

    public String getIsRole()
    {
        return isRole;
    }

    public void setIsRole(String isRole)
    {
        this.isRole = isRole;
    }

    public String getUserChainId()
    {
        return userChainId;
    }

    public void setUserChainId(String userChainId)
    {
        this.userChainId = userChainId;
    }

    public String getUserFolderId()
    {
        return userFolderId;
    }

    public void setUserFolderId(String userFolderId)
    {
        this.userFolderId = userFolderId;
    }

    public String getUserStartFolderId()
    {
        return userStartFolderId;
    }

    public void setUserStartFolderId(String userStartFolderId)
    {
        this.userStartFolderId = userStartFolderId;
    }
}
