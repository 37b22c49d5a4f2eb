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
        // opened like a folder: the list's load action shows the role's members
        setIsFolder(true);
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
