package valdator.roiwebui.pagecontrol.actionforms;

/**
 * Form of a tab that starts a background process: the action to run, the message shown meanwhile
 * and the tab it reports to.
 */
public class BackgroundProcessLoaderActionForm extends valdator.roiwebui.portal.actionforms.TabActionForm
{
    private String action = null;

    private String message = null;

    private String tabNumber = null;

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getTabNumber()
    {
        return tabNumber;
    }

    public void setTabNumber(String tabNumber)
    {
        this.tabNumber = tabNumber;
    }
}
