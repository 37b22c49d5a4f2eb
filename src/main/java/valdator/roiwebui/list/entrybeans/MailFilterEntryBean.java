package valdator.roiwebui.list.entrybeans;

/**
 * Row of a mail filter list; index, first and last give the row's place for moving it up or down.
 */
public class MailFilterEntryBean extends DefaultEntryBean
{
    private String action = null;

    private String active = null;

    private String allMails = null;

    private String global = null;

    private int index = 0;

    private boolean isFirst = false;

    private boolean isLast = false;

    private String stopFilter = null;

    private String displayName = null;

    public MailFilterEntryBean(Object object)
    {
        super(object);
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getActive()
    {
        return active;
    }

    public void setActive(String active)
    {
        this.active = active;
    }

    public String getAllMails()
    {
        return allMails;
    }

    public void setAllMails(String allMails)
    {
        this.allMails = allMails;
    }

    public String getGlobal()
    {
        return global;
    }

    public void setGlobal(String global)
    {
        this.global = global;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public boolean getIsFirst()
    {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst)
    {
        this.isFirst = isFirst;
    }

    public boolean getIsLast()
    {
        return isLast;
    }

    public void setIsLast(boolean isLast)
    {
        this.isLast = isLast;
    }

    public String getStopFilter()
    {
        return stopFilter;
    }

    public void setStopFilter(String stopFilter)
    {
        this.stopFilter = stopFilter;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
}
