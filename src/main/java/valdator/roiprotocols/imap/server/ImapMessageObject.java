/*
 * Gives read access to one stored message: its header table, raw text, sender and recipient
 * address arrays, and size, each accessor allowed to throw any Exception.
 */
package valdator.roiprotocols.imap.server;

import java.util.Hashtable;

import javax.mail.Address;

public interface ImapMessageObject
{
    //~ Methods ----------------------------------------------------------------

    public Hashtable getHeader() throws Exception;

    public String getRFCMessage() throws Exception;

    public Address[] getFrom() throws Exception;

    public Address[] getRecipientsTo() throws Exception;

    public Address[] getRecipientsCC() throws Exception;

    public Address[] getRecipientsBCC() throws Exception;

    public int getSize() throws Exception;
}
