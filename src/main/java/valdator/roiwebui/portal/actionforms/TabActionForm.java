package valdator.roiwebui.portal.actionforms;

import java.util.Hashtable;

/**
 * Form of a tab or window that a controller opens: its text, size, description, parameters and the
 * URL parameters passed on.
 */
public class TabActionForm extends org.apache.struts.action.ActionForm
{
    private String urlParameters = null;

    private Hashtable parameters = null;

    private String tabText = null;

    private String windowDescription = null;

    private String windowHeight = null;

    private String windowWidth = null;

    public String getUrlParameters()
    {
        return urlParameters;
    }

    public void setUrlParameters(String urlParameters)
    {
        this.urlParameters = urlParameters;
    }

    public Hashtable getParameters()
    {
        return parameters;
    }

    public void setParameters(Hashtable parameters)
    {
        this.parameters = parameters;
    }

    public String getTabText()
    {
        return tabText;
    }

    public void setTabText(String tabText)
    {
        this.tabText = tabText;
    }

    public String getWindowDescription()
    {
        return windowDescription;
    }

    public void setWindowDescription(String windowDescription)
    {
        this.windowDescription = windowDescription;
    }

    public String getWindowHeight()
    {
        return windowHeight;
    }

    public void setWindowHeight(String windowHeight)
    {
        this.windowHeight = windowHeight;
    }

    public String getWindowWidth()
    {
        return windowWidth;
    }

    public void setWindowWidth(String windowWidth)
    {
        this.windowWidth = windowWidth;
    }
}
