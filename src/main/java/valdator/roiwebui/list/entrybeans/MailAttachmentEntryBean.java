package valdator.roiwebui.list.entrybeans;

/**
 * Row of a mail attachment; the size is in KB, -1 until it is filled.
 */
public class MailAttachmentEntryBean extends DefaultEntryBean
{
    private long size = -1L;

    public MailAttachmentEntryBean(Object object)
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
