package valdator.roiwebui.list.entrybeans;

/**
 * Row of the change history of an object; the size is in KB, -1 until it is filled.
 */
public class HistoryObjectEntryBean extends DefaultEntryBean
{
    private String owner = null;

    private long size = -1L;

    public HistoryObjectEntryBean(Object object)
    {
        super(object);
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }
}
