package valdator.webcomponents.filelist.common;

/**
 * What an open list needs to turn its source objects into entries; subclasses add their own.
 */
public class OpenListInfoBean
{
    private String displayIdentifier = null;

    public OpenListInfoBean(String displayIdentifier)
    {
        this.displayIdentifier = displayIdentifier;
    }

    public String getDisplayIdentifier()
    {
        return displayIdentifier;
    }
}
