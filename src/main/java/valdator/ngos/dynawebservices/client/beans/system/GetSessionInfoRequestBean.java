package valdator.ngos.dynawebservices.client.beans.system;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * getSessionInfo of NgOSSystemService: looks for a session of the user and module, only active ones
 * when active is set; ignoreActiveSession leaves the caller's own session out.
 */
public class GetSessionInfoRequestBean extends DynaGenericRequestBean
{
    private String userName = null;
    private String moduleInfo = null;
    private boolean active = false;
    private boolean ignoreActiveSession = false;

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getModuleInfo()
    {
        return this.moduleInfo;
    }

    public void setModuleInfo(String moduleInfo)
    {
        this.moduleInfo = moduleInfo;
    }

    public boolean getActive()
    {
        return this.active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean getIgnoreActiveSession()
    {
        return this.ignoreActiveSession;
    }

    public void setIgnoreActiveSession(boolean ignoreActiveSession)
    {
        this.ignoreActiveSession = ignoreActiveSession;
    }
}
