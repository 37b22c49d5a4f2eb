package valdator.webcomponents.filelist.common;

import valdator.webcomponents.filelist.actionforms.ListActionForm;

import java.io.Serializable;

/**
 * The list shown in one browser window: its form, kept in the session between requests.
 */
public class ListHolder implements Serializable
{
    private String windowId = null;

    private ListActionForm listActionForm = null;

    private long lastAccessTime = System.currentTimeMillis();

    public ListHolder(String windowId)
    {
        this.windowId = windowId;
    }

    public String getWindowId()
    {
        return windowId;
    }

    public ListActionForm getListActionForm()
    {
        return listActionForm;
    }

    public void setListActionForm(ListActionForm listActionForm)
    {
        this.listActionForm = listActionForm;
    }

    public long getLastAccessTime()
    {
        return lastAccessTime;
    }

    public void touch()
    {
        lastAccessTime = System.currentTimeMillis();
    }
}
