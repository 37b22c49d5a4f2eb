package valdator.clientexecute.client.beans;

/**
 * A network drive of the client connected to a server's SMB service: the drive, the server's URL,
 * the folder the drive starts at and the user and web-service session of its connection;
 * autoConnect marks the drive to connect with, badWSAddress a server that did not answer.
 */
public class SmbDriveBean implements java.io.Serializable
{
    private String drive = null;
    private String server = null;
    private String startFolder = null;
    private String userName = null;
    private String wsSessionId = null;
    private boolean autoConnect = false;
    private boolean badWSAddress = false;

    public String getDrive()
    {
        return this.drive;
    }

    public void setDrive(String drive)
    {
        this.drive = drive;
    }

    public String getServer()
    {
        return this.server;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    public String getStartFolder()
    {
        return this.startFolder;
    }

    public void setStartFolder(String startFolder)
    {
        this.startFolder = startFolder;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getWsSessionId()
    {
        return this.wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }

    public boolean isAutoConnect()
    {
        return this.autoConnect;
    }

    public void setAutoConnect(boolean autoConnect)
    {
        this.autoConnect = autoConnect;
    }

    public boolean isBadWSAddress()
    {
        return this.badWSAddress;
    }

    public void setBadWSAddress(boolean badWSAddress)
    {
        this.badWSAddress = badWSAddress;
    }
}
