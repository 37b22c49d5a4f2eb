package valdator.clientexecute.client.beans;

import valdator.clientexecute.client.common.ConfigHelper;

import java.util.Hashtable;

/**
 * What the client keeps for one user between actions: the server and web-service session it is
 * connected with (credentials or an SMB drive), the single-sign-on session ids of the browser, the
 * client's shares and the user's saved settings.
 */
public class SessionCacheBean
{
    private String appDir = null;
    private ConfigHelper config = null;
    private String userName = null;
    private String passWord = null;
    private String server = null;
    private String wsSessionId = null;
    private String[] macAddresses = null;
    private long lastCheckConnectionTime = 0;
    private boolean isConnected = false;
    /**
     * SharesBean by the lower-cased drive it is mounted to.
     */
    private Hashtable sharesHash = new Hashtable();
    private SmbDriveBean smbDrive = null;
    private String ssoSessionId = null;
    private String webuiSsoSessionId = null;
    private boolean manuConn = false;
    private boolean waitForDrive = false;
    private boolean autoConnected = false;
    private boolean browserInitialized = false;

    public String getAppDir()
    {
        return this.appDir;
    }

    public void setAppDir(String appDir)
    {
        this.appDir = appDir;
    }

    public ConfigHelper getConfig()
    {
        return this.config;
    }

    public void setConfig(ConfigHelper config)
    {
        this.config = config;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassWord()
    {
        return this.passWord;
    }

    public void setPassWord(String passWord)
    {
        this.passWord = passWord;
    }

    public String getServer()
    {
        return this.server;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    public String getWsSessionId()
    {
        return this.wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }

    public String[] getMacAddresses()
    {
        return this.macAddresses;
    }

    public void setMacAddresses(String[] macAddresses)
    {
        this.macAddresses = macAddresses;
    }

    public long getLastCheckConnectionTime()
    {
        return this.lastCheckConnectionTime;
    }

    public void setLastCheckConnectionTime(long lastCheckConnectionTime)
    {
        this.lastCheckConnectionTime = lastCheckConnectionTime;
    }

    public boolean getIsConnected()
    {
        return this.isConnected;
    }

    public void setIsConnected(boolean isConnected)
    {
        this.isConnected = isConnected;
    }

    public Hashtable getSharesHash()
    {
        return this.sharesHash;
    }

    public void setSharesHash(Hashtable sharesHash)
    {
        this.sharesHash = sharesHash;
    }

    public SmbDriveBean getSmbDrive()
    {
        return this.smbDrive;
    }

    public void setSmbDrive(SmbDriveBean smbDrive)
    {
        this.smbDrive = smbDrive;
    }

    public String getSsoSessionId()
    {
        return this.ssoSessionId;
    }

    public void setSsoSessionId(String ssoSessionId)
    {
        this.ssoSessionId = ssoSessionId;
    }

    public String getWebuiSsoSessionId()
    {
        return this.webuiSsoSessionId;
    }

    public void setWebuiSsoSessionId(String webuiSsoSessionId)
    {
        this.webuiSsoSessionId = webuiSsoSessionId;
    }

    public boolean isManuConn()
    {
        return this.manuConn;
    }

    public void setManuConn(boolean manuConn)
    {
        this.manuConn = manuConn;
    }

    public boolean isWaitForDrive()
    {
        return this.waitForDrive;
    }

    public void setWaitForDrive(boolean waitForDrive)
    {
        this.waitForDrive = waitForDrive;
    }

    public boolean isAutoConnected()
    {
        return this.autoConnected;
    }

    public void setAutoConnected(boolean autoConnected)
    {
        this.autoConnected = autoConnected;
    }

    public boolean isBrowserInitialized()
    {
        return this.browserInitialized;
    }

    public void setBrowserInitialized(boolean browserInitialized)
    {
        this.browserInitialized = browserInitialized;
    }
}
