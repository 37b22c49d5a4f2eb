package valdator.clientexecute.client.beans;

/**
 * One share of the client: the drive it is mounted to and the folder path of the server it starts
 * at, under its key (MetaDb drive location or drive).
 */
public class SharesBean implements java.io.Serializable
{
    private String key = null;
    private String mountTo = null;
    private String startPath = null;

    public String getKey()
    {
        return this.key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getMountTo()
    {
        return this.mountTo;
    }

    public void setMountTo(String mountTo)
    {
        this.mountTo = mountTo;
    }

    public String getStartPath()
    {
        return this.startPath;
    }

    public void setStartPath(String startPath)
    {
        this.startPath = startPath;
    }
}
