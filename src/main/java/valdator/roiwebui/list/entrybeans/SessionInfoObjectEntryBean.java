package valdator.roiwebui.list.entrybeans;

import java.util.Date;

/**
 * Row of the list of open sessions.
 */
public class SessionInfoObjectEntryBean extends DefaultEntryBean
{
    private String clientInfo = null;

    private String ip = null;

    private Date lastAccessDate = null;

    private Date loginDate = null;

    private String mac = null;

    private String modulInfo = null;

    private Long sessionId = null;

    private String userName = null;

    private boolean active = false;

    public SessionInfoObjectEntryBean(Object object)
    {
        super(object);
    }

    public String getClientInfo()
    {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo)
    {
        this.clientInfo = clientInfo;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public Date getLastAccessDate()
    {
        return lastAccessDate;
    }

    public void setLastAccessDate(Date lastAccessDate)
    {
        this.lastAccessDate = lastAccessDate;
    }

    public Date getLoginDate()
    {
        return loginDate;
    }

    public void setLoginDate(Date loginDate)
    {
        this.loginDate = loginDate;
    }

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public String getModulInfo()
    {
        return modulInfo;
    }

    public void setModulInfo(String modulInfo)
    {
        this.modulInfo = modulInfo;
    }

    public Long getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(Long sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public boolean getActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }
}
