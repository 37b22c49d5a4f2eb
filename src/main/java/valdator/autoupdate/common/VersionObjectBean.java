package valdator.autoupdate.common;

/**
 * Enthält die installierte Version eines Moduls (eine Zeile der Tabelle versionobject).
 */
public class VersionObjectBean
{
    private long id = -1;
    private String moduleName = null;
    private String version = null;

    public VersionObjectBean()
    {
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
