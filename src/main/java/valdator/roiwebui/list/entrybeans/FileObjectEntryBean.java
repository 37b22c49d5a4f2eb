package valdator.roiwebui.list.entrybeans;

/**
 * Row of a file; the size is in KB, -1 until it is filled.
 */
public class FileObjectEntryBean extends DefaultEntryBean
{
    private long size = -1L;

    public FileObjectEntryBean(Object object)
    {
        super(object);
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
