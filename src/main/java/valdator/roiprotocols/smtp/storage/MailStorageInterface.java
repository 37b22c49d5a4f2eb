/*
 * Contract for delivering a received mail file to recipient addresses and for checking that a
 * mailbox exists, within an SMTP session.
 */
package valdator.roiprotocols.smtp.storage;

import valdator.roiprotocols.smtp.common.SmtpSession;

import java.io.File;
import java.util.Vector;

public interface MailStorageInterface
{
  public abstract void store(SmtpSession session, File mailFile, Vector addresses) throws Exception;

  public abstract boolean mailboxExists(SmtpSession session, String mailbox) throws Exception;
}
