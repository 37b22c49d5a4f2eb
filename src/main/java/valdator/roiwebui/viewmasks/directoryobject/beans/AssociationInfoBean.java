package valdator.roiwebui.viewmasks.directoryobject.beans;

import valdator.roiwebui.common.PathInfoBean;

/**
 * One group or ACL a user or group belongs to, with its path, its name, the indent (trenner)
 * that shows its depth, and for an ACL the permissions granted or revoked.
 */
public class AssociationInfoBean extends PathInfoBean
{
    private String name = null;

    private String trenner = null;

    private String permissions = null;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTrenner()
    {
        return trenner;
    }

    public void setTrenner(String trenner)
    {
        this.trenner = trenner;
    }

    public String getPermissions()
    {
        return permissions;
    }

    public void setPermissions(String permissions)
    {
        this.permissions = permissions;
    }
}
