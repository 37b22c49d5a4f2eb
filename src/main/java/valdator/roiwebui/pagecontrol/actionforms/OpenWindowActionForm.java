package valdator.roiwebui.pagecontrol.actionforms;

/**
 * Form of a window that shows a URL.
 */
public class OpenWindowActionForm extends valdator.roiwebui.portal.actionforms.TabActionForm
{
    private String url = null;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
