package valdator.roiwebui.list.entrybeans;

/**
 * Row of an attachment list; the size is in KB, -1 until it is filled.
 */
public class AttachmentEntryBean extends DefaultEntryBean
{
    private long size = -1L;

    public AttachmentEntryBean(Object object)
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
