package valdator.roiwebui.list.entrybeans;

/**
 * Row of a mail list; the size is in KB, -1 until it is filled.
 */
public class MailObjectEntryBean extends DefaultEntryBean
{
    private String fromAddress = null;

    private String sender = null;

    private long size = -1L;

    private String toAddress = null;

    private boolean attachment = false;

    private String orgFromAddress = null;

    private String orgToAddress = null;

    public MailObjectEntryBean(Object object)
    {
        super(object);
    }

    public String getFromAddress()
    {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress)
    {
        this.fromAddress = fromAddress;
    }

    public String getSender()
    {
        return sender;
    }

    public void setSender(String sender)
    {
        this.sender = sender;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public String getToAddress()
    {
        return toAddress;
    }

    public void setToAddress(String toAddress)
    {
        this.toAddress = toAddress;
    }

    public boolean getAttachment()
    {
        return attachment;
    }

    public void setAttachment(boolean attachment)
    {
        this.attachment = attachment;
    }

    public String getOrgFromAddress()
    {
        return orgFromAddress;
    }

    public void setOrgFromAddress(String orgFromAddress)
    {
        this.orgFromAddress = orgFromAddress;
    }

    public String getOrgToAddress()
    {
        return orgToAddress;
    }

    public void setOrgToAddress(String orgToAddress)
    {
        this.orgToAddress = orgToAddress;
    }
}
