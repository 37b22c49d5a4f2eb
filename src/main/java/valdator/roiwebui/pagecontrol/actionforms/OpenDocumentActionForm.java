package valdator.roiwebui.pagecontrol.actionforms;

/**
 * Form of the page that opens a document: the object, its download URL, name and path, and how it
 * is shown.
 */
public class OpenDocumentActionForm extends org.apache.struts.action.ActionForm
{
    private String fullPath = null;

    private String name = null;

    private String objectId = null;

    private String url = null;

    private boolean useViewFrame = false;

    private boolean viewAsPdf = false;

    public String getFullPath()
    {
        return fullPath;
    }

    public void setFullPath(String fullPath)
    {
        this.fullPath = fullPath;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public boolean getUseViewFrame()
    {
        return useViewFrame;
    }

    public void setUseViewFrame(boolean useViewFrame)
    {
        this.useViewFrame = useViewFrame;
    }

    public boolean getViewAsPdf()
    {
        return viewAsPdf;
    }

    public void setViewAsPdf(boolean viewAsPdf)
    {
        this.viewAsPdf = viewAsPdf;
    }
}
