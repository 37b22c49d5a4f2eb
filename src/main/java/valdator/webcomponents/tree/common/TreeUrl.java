package valdator.webcomponents.tree.common;

/**
 * Where a click on a tree node leads: the url and the target frame.
 */
public class TreeUrl
{
    private String url = null;

    private String target = null;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getTarget()
    {
        return target;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }
}
