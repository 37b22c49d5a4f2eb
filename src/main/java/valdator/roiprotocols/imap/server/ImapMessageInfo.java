package valdator.roiprotocols.imap.server;

import java.util.Date;

/**
 * One message of a mailbox as fetch, store and expunge see it: its sequence number, unique id,
 * internal date, flags, the stored object and its message access.
 */
public class ImapMessageInfo
{
    //~ Instance fields --------------------------------------------------------

    private int               index = 0;
    private String            uniqueId = null;
    private Date              date = null;
    private String            flags = null;
    private Object            object = null;
    private ImapMessageObject imapMessageObject = null;

    //~ Methods ----------------------------------------------------------------

    /**
     * @return the message sequence number, starting at 1.
     */
    public int getIndex()
    {
        return index;
    }

    public void setIndex(int i)
    {
        index = i;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId(String string)
    {
        uniqueId = string;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date d)
    {
        date = d;
    }

    /**
     * @return the flags separated by blanks, e.g. "\Seen \Flagged".
     */
    public String getFlags()
    {
        return flags;
    }

    public void setFlags(String string)
    {
        flags = string;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object o)
    {
        object = o;
    }

    public ImapMessageObject getImapMessageObject()
    {
        return imapMessageObject;
    }

    public void setImapMessageObject(ImapMessageObject messageObject)
    {
        imapMessageObject = messageObject;
    }
}
