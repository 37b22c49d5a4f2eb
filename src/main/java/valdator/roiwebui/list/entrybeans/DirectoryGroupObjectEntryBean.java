package valdator.roiwebui.list.entrybeans;

/**
 * Row of a group list.
 */
public class DirectoryGroupObjectEntryBean extends DefaultEntryBean
{
    private int sortGroup = 0;

    public DirectoryGroupObjectEntryBean(Object object)
    {
        super(object);
        // opened like a folder: the list's load action shows the group's members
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
