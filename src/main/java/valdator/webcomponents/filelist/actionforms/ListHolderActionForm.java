package valdator.webcomponents.filelist.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * The request form of a list action: it names the window whose list is meant and carries what
 * the request asks for (sorting, paging). The list itself stays in the session.
 */
public class ListHolderActionForm extends ActionForm
{
    private String windowId = null;

    private String displayIdentifier = null;

    private String sortAttribute = null;

    private String navigate = null;

    private ListActionForm storedListActionForm = null;

    public String getWindowId()
    {
        return windowId;
    }

    public void setWindowId(String windowId)
    {
        this.windowId = windowId;
    }

    public String getDisplayIdentifier()
    {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier)
    {
        this.displayIdentifier = displayIdentifier;
    }

    public String getSortAttribute()
    {
        return sortAttribute;
    }

    public void setSortAttribute(String sortAttribute)
    {
        this.sortAttribute = sortAttribute;
    }

    /**
     * "first", "previous", "next", "last" or the number of an entry.
     */
    public String getNavigate()
    {
        return navigate;
    }

    public void setNavigate(String navigate)
    {
        this.navigate = navigate;
    }

    /**
     * The session list form this request works on, as found by the ListHolderHelper.
     */
    public ListActionForm getStoredListActionForm()
    {
        return storedListActionForm;
    }

    public void setStoredListActionForm(ListActionForm storedListActionForm)
    {
        this.storedListActionForm = storedListActionForm;
    }

    /**
     * Copies the window and display identifier (where set) onto the list form.
     */
    public void copyValues(ListActionForm actionForm)
    {
        if (getWindowId() != null)
            actionForm.setWindowId(getWindowId());
        if (getDisplayIdentifier() != null)
            actionForm.setDisplayIdentifier(getDisplayIdentifier());
    }
}
