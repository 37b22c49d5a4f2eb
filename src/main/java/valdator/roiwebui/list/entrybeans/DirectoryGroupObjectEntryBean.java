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
