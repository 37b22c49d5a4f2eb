/*
 * Files an incoming .eml file through the ROI parser for the login user of the SMTP session's
 * system session, all inside one transaction. For each entry in names the login user is fetched,
 * and a user id already seen is skipped, so one mail is filed at most once per user. The user's
 * mail filters decide first whether the mail is parsed at all. If it is, the mail goes into the
 * user's outbox folder with status "outbox". The transaction is ended only after every entry is
 * done, and a failure leaves it open so the finally block aborts it.
 */
package valdator.roiprotocols.smtpextern.storage;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.common.MailFilterUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.mail.EmlParser;
import valdator.roiprotocols.common.mail.MailFilterHandler;
import valdator.roiprotocols.smtpextern.common.RoiSmtpExternSession;
import valdator.roiprotocols.smtpextern.common.SmtpExternSession;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Speichert ein eml-File im Postkorb (des ROI-Servers). Der Parser wird als-is verwendet.
 */
public class RoiMailStorage implements MailStorageInterface
{
  public RoiMailStorage()
  {
  }
  /**
   * Every failure is printed and then passed on to the caller, so the mail is not reported as
   * stored when parsing or filtering failed.
   */
  public void store(SmtpExternSession smtpSession, File file, Vector names) throws Exception
  {
    // The cast runs before the try block, so a session that is not a RoiSmtpExternSession fails
    // here before any transaction is started.
    SessionController sessionController = (SessionController)((RoiSmtpExternSession)smtpSession).getSystemSession();
    
    // Serves as a set of user ids; the empty-string values carry no meaning.
    Hashtable userHash = new Hashtable();
    String mailAddress = null;
    // Zugriffe auf den Session-Controller laufen innerhalb einer Transaktion
	RoiTransactionHandler rth = null;
    try
    {
      rth = new RoiTransactionHandler();
      rth.begin();
      
      // With null names the transaction is still begun and ended, and nothing is stored.
      if(names != null)
      {
	      for(int i=0, len=names.size(); i < len; i++)
	      {

	        mailAddress = (String)names.elementAt(i);

	        DirectoryUserObjectClientBean user = sessionController.getLoginUser();

	        if(user != null && userHash.containsKey(user.getId()) == false)
	        {
	          userHash.put(user.getId(), "");
	      
	          if(user != null)
	          {
	            EmlParser emlParser = new EmlParser(sessionController);

	            MailFilterUtils mailFilterUtils = new  MailFilterUtils();
	            // The filters are read per user inside the open transaction and handed to the
	            // filter handler below.
	            MailFilterObjectClientBean[] mailFilterObjects = mailFilterUtils.getMailFilters(sessionController, user);

	            
	            emlParser = new EmlParser(sessionController);
	            emlParser.setExplicitUser(user);

	            MailFilterHandler mfh = new MailFilterHandler();
	        	// A false result means no parse into the outbox happens for this user; only the
	        	// filter action has run.
	        	boolean parseTheMail = mfh.performFilterAction(sessionController, emlParser, file, user, mailFilterObjects);
	            
	            if(parseTheMail)
	            {
	            	// Built from the user's home folder path, so "/users/jd" becomes
	            	// "/users/jd/Mail/outbox".
	            	String sentBox = new StringBuffer().append(user.getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()).append("/Mail/outbox").toString();
	              emlParser.setDestinationFolder(sentBox);

	              emlParser.setInputFile(file);
	              emlParser.setMailStatus("outbox");

	              emlParser.doParse();
	            }
	        
	          } // end if user
		    } // end if user not contained

	      }// end for  
      }// end if
      
      // Clearing rth after end() tells the finally block that the transaction was ended; if
      // anything above threw, rth is still set and the transaction is aborted.
      rth.end();
      rth = null;
    } 
    catch(Throwable e)
    {
      e.printStackTrace(System.err);
      // Checked exceptions and Errors are rethrown unchanged; only other Throwable kinds are
      // wrapped.
      if(e instanceof Exception) throw (Exception)e;
      if(e instanceof Error) throw (Error)e;
      throw new Exception(e);
    }
    finally
    {
		try
		{
			// A failure of abort is ignored, so it cannot replace the exception already on its way
			// to the caller.
			if(rth != null)
			{
				rth.abort();
				rth = null;		
			}
		}
		catch(Exception ignored){}    	
    	
    }
  } // end store

} // end class
