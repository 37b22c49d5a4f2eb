/*
 * Carries what selecting a mailbox yields: total and recent message counts, both zero until set,
 * and the mailbox id, null until set. The setters do no checks, so any count passes through
 * unchanged.
 */
package valdator.roiprotocols.imap.server;

public class ImapMailboxInfo
{
    //~ Instance fields --------------------------------------------------------

    private int    mailCount = 0;
    private int    recentMailCount = 0;
    private String id = null;

    //~ Methods ----------------------------------------------------------------

    public int getMailCount()
    {
        return mailCount;
    }

    public void setMailCount(int i)
    {
        mailCount = i;
    }

    public int getRecentMailCount()
    {
        return recentMailCount;
    }

    public void setRecentMailCount(int i)
    {
        recentMailCount = i;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String string)
    {
        id = string;
    }
}
