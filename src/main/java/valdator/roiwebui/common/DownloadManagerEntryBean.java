package valdator.roiwebui.common;

/**
 * One download of the download manager: name, size and URL.
 */
public class DownloadManagerEntryBean
{
    private String name = null;

    private String size = null;

    private String url = null;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
