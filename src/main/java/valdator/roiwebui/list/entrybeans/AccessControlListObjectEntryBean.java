package valdator.roiwebui.list.entrybeans;

/**
 * Row of an access control list.
 */
public class AccessControlListObjectEntryBean extends DefaultEntryBean
{
    private int sortGroup = 0;

    public AccessControlListObjectEntryBean(Object object)
    {
        super(object);
    }

    public int getSortGroup()
    {
        return sortGroup;
    }

    public void setSortGroup(int sortGroup)
    {
        this.sortGroup = sortGroup;
    }
}
