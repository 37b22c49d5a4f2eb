/*
 * Delivers a stored mail file into the system for each addressed user who has a primary profile
 * with a home folder, and checks mailbox existence by resolving an address to a directory user.
 * Both methods cast the session to RoiSmtpSession and use its system session as a
 * SessionController, so any other session type fails with a ClassCastException. Delivery runs
 * inside one transaction handler that is begun before the loop and ended after it. For each user,
 * the user's mail filters decide whether the mail is parsed into the inbox.
 */
package valdator.roiprotocols.smtp.storage;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.client.beans.PrimaryUserProfileObjectClientBean;
import valdator.roi.ejb.common.MailFilterUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.mail.EmlParser;
import valdator.roiprotocols.common.mail.MailFilterHandler;
import valdator.roiprotocols.smtp.common.RoiSmtpSession;
import valdator.roiprotocols.smtp.common.SmtpSession;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores received mails in the inbox of the addressed users.
 */
public class RoiMailStorage implements MailStorageInterface
{
  /**
   * A mailbox exists exactly when the address resolves to a directory user; unlike store, this
   * does not check the profile or the home folder.
   */
  public boolean mailboxExists(SmtpSession smtpSession, String mailAddress) throws Exception
  {
    SessionController sessionController = (SessionController) ((RoiSmtpSession) smtpSession).getSystemSession();
    DirectoryUserObjectClientBean user = sessionController.getDirectoryUserFromEmailAddress(mailAddress);
    return (user != null);
  }

  public void store(SmtpSession smtpSession, File tempFile, Vector addresses) throws Exception
  {
    SessionController sessionController = (SessionController) ((RoiSmtpSession) smtpSession).getSystemSession();
    // Keys are the ids of users already handled in this call, so two different addresses that
    // resolve to the same user parse the mail only once.
    Hashtable userHash = new Hashtable();

    RoiTransactionHandler rth = null;
    try
    {
      rth = new RoiTransactionHandler();
      rth.begin();

      /* try to feed into ROI */
      if (addresses != null)
      {
        int len = addresses.size();
        {
          for (int i = 0; i < len; i++)
          {
            String mailAddress = (String) addresses.elementAt(i);
            DirectoryUserObjectClientBean user = sessionController.getDirectoryUserFromEmailAddress(mailAddress);
            if (user != null)
            {
              PrimaryUserProfileObjectClientBean pupcb = user.getPrimrayUserProfile();
              if (pupcb != null)
              {
                if (pupcb.getHomeFolder() != null)
                {
                  if (!userHash.containsKey(user.getId()))
                  {
                    userHash.put(user.getId(), "");

                    // parse the mail for one user
                    if (user != null)
                    {
                      EmlParser emlParser = new EmlParser(sessionController);
                      MailFilterUtils mailFilterUtils = new MailFilterUtils();
                      MailFilterObjectClientBean[] mailFilterObjects = mailFilterUtils.getMailFilters(sessionController, user);
                      emlParser = new EmlParser(sessionController);
                      emlParser.setExplicitUser(user);

                      MailFilterHandler mfh = new MailFilterHandler();

                      // The filter handler sees the file first; when it returns false the mail is
                      // not parsed for this user, and the remaining addresses are still processed.
                      boolean parseTheMail = mfh.performFilterAction(sessionController, emlParser, tempFile, user, mailFilterObjects);

                      if (parseTheMail)
                      {
                        emlParser.setInputFile(tempFile);
                        emlParser.setMailStatus("inbox");
                        emlParser.doParse();
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // rth is cleared only after end() returns, so the finally block calls abort() just when
      // begin, the loop or end threw.
      rth.end();
      rth = null;
    }
    catch (Throwable e)
    {
      // Exceptions are rethrown unchanged, and other throwables such as errors are wrapped so the
      // method keeps its throws Exception signature.
      e.printStackTrace(System.err);
      if (e instanceof Exception)
      {
        throw (Exception) e;
      }
      throw new Exception(e);
    }
    finally
    {
      try
      {
        if (rth != null)
        {
          rth.abort();
          rth = null;
        }
      }
      catch (Exception e)
      {
      }
    }
  }
}
