/*
 * Applies a user's mail filters to one incoming mail held in a temporary file and tells the caller
 * whether the mail should still be parsed into the normal mailbox. performFilterAction walks the
 * filters in array order, tests each active one with the EmlParser and runs the matching action:
 * forwarding, an auto-reply, parsing into another folder, or only suppressing storage. The same
 * EmlParser is used both to match and to act, and a move action reconfigures it and parses the
 * mail at once. A matching filter with its stop flag ends the walk, so filters after it never see
 * the mail.
 */
package valdator.roiprotocols.common.mail;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.mail.EmlParser;

import java.io.File;
import java.util.Hashtable;

/** 
 * MailFilterHandler performs the actions needed if MailFilter-Objects are set.
 */
public class MailFilterHandler 
{   
    /**
     * Returns true unless some matching filter moved, forwarded without storing or deleted the
     * mail; the flag is only ever cleared, never set back, and exceptions from the parser or the
     * session propagate. Example: a forward-with-store match followed by a move match with its
     * stop flag forwards the mail, parses it into the destination folder and returns false at the
     * stop check.
     */
    public boolean performFilterAction(SessionController sessionController,EmlParser emlParser,File tempFile,DirectoryUserObjectClientBean user, MailFilterObjectClientBean[] mailFilterObjects) throws Exception
    {
        boolean parseTheMail = true;
        if( mailFilterObjects!= null )
        {
            int lenK = mailFilterObjects.length;
            for(int k=0;k<lenK;k++)
            {
                MailFilterObjectClientBean mailFilter = mailFilterObjects[k];
                boolean proceed = true;
                // Null entries and inactive filters are passed over without ending the loop.
                if(mailFilter!=null && mailFilter.getActive())
                {
                    boolean isValid = false;
                    // A filter for all incoming mail matches without looking at the mail;
                    // otherwise the parser checks the mail against the filter's search attributes
                    // and values.
                    if(mailFilter.getAllIncoming())
                    {
                        isValid = true;
                    }
                    else if( emlParser.checkMailFilter(tempFile,mailFilter.getMailFilterSearchAttributes(),mailFilter.getMailFilterSearchValues() ) )
                    {
                        isValid = true;
                    }
                    if(isValid)
                    {
                        System.err.println("Got Mail-Filters");
                        // we need to do actions - we do parse the mail only if it has not been moved
                        if(mailFilter.getAction() == MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHSTORE )
                        {
                            // forward
                            String toAddress = mailFilter.getActionParameter("forwardToAddresses");
                            // The mail is still stored afterwards, so parseTheMail is left
                            // unchanged.
                            System.err.println("Filter action forward to: "+toAddress);
                            emlParser.forwardMailTo(tempFile, toAddress);
                        }
                        else if(mailFilter.getAction() == MailFilterObjectClientBean.MAILFILTERACTION_SENDANSWER )     
                        {
                            // auto response
                            String fromAddress = user.getEmailUserProfiles()[0].getEmailAddress();
                            // The reply goes out from the user's first email profile, and only
                            // when the parser's auto-response check on the mail passes for that
                            // address.
                            if(emlParser.checkAutoResponseFilter(tempFile, fromAddress))
                            {
                                String subject = mailFilter.getActionParameter("subject");
                                System.err.println("Filter send answer: "+subject);
                                StringUtils stringUtils = new StringUtils();
                                String body = stringUtils.streamToString(mailFilter.getContentStream());
                                String toAddress = null;
                                // A missing or unreadable FROM header is swallowed here and leads
                                // to the log line below instead of a reply.
                                try
                                {
                                    toAddress = emlParser.getMessageAttribute(tempFile,"FROM")[0];
                                }
                                catch(Exception e)
                                {
                                }
                                if(toAddress != null)
                                {
                                    // X-Loop carries the sender's own address and Precedence: junk
                                    // marks the reply as automatic, the usual headers that keep
                                    // mail systems from answering auto-replies in a loop.
                                    Hashtable headers = new Hashtable();
                                    headers.put("X-Loop", fromAddress);
                                    headers.put("Precedence", "junk");
                                    emlParser.sendSimpleMail(body, subject, toAddress, fromAddress, headers );
                                }
                                else
                                {
                                    System.err.println("Got no From-Adress!!");
                                }
                            }

                        }
                        else if(mailFilter.getAction()==MailFilterObjectClientBean.MAILFILTERACTION_MOVE)
                        {
                            // move
                            System.err.println("Filter action move to: "+mailFilter.getActionParameter("destinationFolder"));
                            // The destinationFolder parameter must hold a numeric object id; a
                            // non-number throws NumberFormatException out of this method, and the
                            // fetched object is cast to a folder.
                            FolderObjectClientBean destFolder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(mailFilter.getActionParameter("destinationFolder")));
                            // The parser is set to store into the destination folder as that
                            // folder's owner, with inbox status, before it parses.
                            emlParser.setDestinationFolder(destFolder);
                            emlParser.setExplicitUser(destFolder.getOwner());
                            emlParser.setInputFile(tempFile);
                            emlParser.setMailStatus("inbox");
                            // in case "move" is set - we could only parse the mail on
                            // inbox-folder - otherwise the mainfolder will be overwritten!
                            emlParser.doParse();
                            // Already stored by the move, so the caller must not parse it again.
                            parseTheMail = false;
                        }
                        else if(mailFilter.getAction()==MailFilterObjectClientBean.MAILFILTERACTION_FORWARD_WITHOUTSTORE)
                        {
                            // forward and move
                            String toAddress = mailFilter.getActionParameter("forwardToAddresses");
                            System.err.println("Filter action forward to: "+toAddress);
                            emlParser.forwardMailTo(tempFile, toAddress);
                            // Forwarded only; the mail is not kept locally.
                            parseTheMail = false;
                        }
                        else if(mailFilter.getAction()==MailFilterObjectClientBean.MAILFILTERACTION_DELETE)
                        {
                            // This only stops storage; later filters still act on the mail unless
                            // this filter stops processing.
                            System.err.println("Filter action delete");
                            parseTheMail = false;
                            // we will do nothing with this mail as we just detect it - so no deletion 
                            // in the mailbox!
                        }
                        // stopfilter
                        if(mailFilter.getStopFilter() )
                        {
                            // stop - others will not get this mail as we have stopped filter-processing!!
                            return parseTheMail;
                        }
                    }
                }
            }
        }
        // Reached when no matching filter had its stop flag, after every filter has been tried.
        return parseTheMail;
    }
	
	
}
