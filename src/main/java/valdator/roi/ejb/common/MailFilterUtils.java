/*
 * Selects the mail filters that apply to a user and runs them against an outgoing mail.
 * getMailFilters runs two searches, one for global filters and one for the user's own non-global
 * filters, each sorted by SORTORDER. It keeps only filters that have at least one parent folder,
 * with the global ones first. filterOutboxAction takes such an array and writes the mail content
 * once to a temporary file that each filter is checked against. It moves the mail to a matching
 * filter's destination folder inside a transaction, and its boolean result tells the caller
 * whether the mail still needs its default move.
 */
package valdator.roi.ejb.common;

import valdator.commons.utils.TempFile;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.parser.mail.EmlParser;
import valdator.roi.search.SearchClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MailFilterUtils
{

    public MailFilterUtils()
    {
    }

    /**
     * Returns null when neither search finds a filter or when none of the found filters has a
     * parent folder; otherwise it returns an array sized exactly to the kept filters. Example: 3
     * global and 2 private hits, where one global filter has no parents, give an array of 4 with
     * the two remaining global filters first.
     */
    public MailFilterObjectClientBean[] getMailFilters(SessionController sessionController, DirectoryUserObjectClientBean user) throws Exception
    {
        MailFilterObjectClientBean mailFilterObjects[] = null;
        sessionController.getClassObject(MailFilterObjectClientBean.CLASS_NAME);
        SearchClass sc = new SearchClass(sessionController);     
        sc.setBindOn();
        String classNameInternal[] = { GlobalObjectClientBean.CLASS_NAME, MailFilterObjectClientBean.CLASS_NAME };
        sc.setClassname(classNameInternal);
        sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, MailFilterObjectClientBean.CLASS_NAME, null);
        // First search: filters whose GLOBAL attribute is true, with no condition on the owner.
        sc.setAttributeEQUAL(MailFilterObjectClientBean.CLASS_NAME, "GLOBAL", Boolean.valueOf(true), false);
        sc.setSearchClauseAND();
        sc.setSortSpezification(new String[] { MailFilterObjectClientBean.CLASS_NAME }, new String[] { "SORTORDER" }, new int[] { 2 });
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
        GlobalObjectClientBean globalMailFilters[] = sc.getItems();
        sc.closeSearch();
        sc = new SearchClass(sessionController);
        sc.setBindOn();
        sc.setClassname(classNameInternal);
        sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, MailFilterObjectClientBean.CLASS_NAME, null);
        // Second search: objects owned by the given user whose GLOBAL flag is false, so a global
        // filter cannot appear in both lists.
        sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.OWNER_ATTRIBUTE, user, false);
        sc.setSearchClauseAND();
        sc.setAttributeEQUAL(MailFilterObjectClientBean.CLASS_NAME, "GLOBAL", Boolean.valueOf(false), false);
        sc.setSearchClauseAND();
        sc.setSortSpezification(new String[] { MailFilterObjectClientBean.CLASS_NAME }, new String[] { "SORTORDER" }, new int[] { 2 });
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
        GlobalObjectClientBean privateMailFilters[] = sc.getItems();
        sc.closeSearch();
        // Either search may return null, which counts as zero hits here.
        int len = globalMailFilters != null ? globalMailFilters.length : 0;
        len += privateMailFilters != null ? privateMailFilters.length : 0;
        if(len > 0)
        {
            ArrayList al = new ArrayList();
            mailFilterObjects = new MailFilterObjectClientBean[len];
            if(globalMailFilters != null)
            {
                for(int i = 0; i < globalMailFilters.length; i++)
                {
                    MailFilterObjectClientBean mailFilter = (MailFilterObjectClientBean)globalMailFilters[i];
                    // Filters without a parent folder are dropped here, and the same rule applies
                    // to the private list below.
                    FolderObjectClientBean parents[] = mailFilter.getParents();
                    if(parents != null && parents.length > 0)
                        al.add(mailFilter);
                }

            }
            if(privateMailFilters != null)
            {
                for(int i = 0; i < privateMailFilters.length; i++)
                {
                    MailFilterObjectClientBean mailFilter = (MailFilterObjectClientBean)privateMailFilters[i];
                    FolderObjectClientBean parents[] = mailFilter.getParents();
                    if(parents != null && parents.length > 0)
                        al.add(mailFilter);
                }

            }
            // The final length is recounted from the kept filters, not taken from the raw hit
            // count.
            len = al.size();
            if(len > 0)
            {
                mailFilterObjects = new MailFilterObjectClientBean[len];
                for(int i = 0; i < len; i++)
                    mailFilterObjects[i] = (MailFilterObjectClientBean)al.get(i);

            } else
            {
                mailFilterObjects = null;
            }
        }
        return mailFilterObjects;
    }

    /**
     * Walks the filters in array order and skips null and inactive entries. A matching filter
     * whose action is 1 moves the mail, while other action values do nothing here. Returns false
     * once any move has happened and true otherwise, including for a null array.
     */
    public boolean filterOutboxAction(SessionController sessionController, MailObjectClientBean mailObject, MailFilterObjectClientBean mailFilterObjects[]) throws Exception
    {
        boolean moveTheMail = true;
        File tempFile = null;
        try
        {
            EmlParser emlParser = new EmlParser(sessionController);
            InputStream is = mailObject.getContentStream();
            byte bufferStream[] = new byte[1024];
            int read = 0;
            // The content stream is copied to a temp file first so that each filter can read the
            // whole mail again; the finally block at the end deletes the file on every exit.
            tempFile = TempFile.createTempFile(600000L);
            FileOutputStream fos = new FileOutputStream(tempFile);
            while((read = is.read(bufferStream)) >= 0) 
                fos.write(bufferStream, 0, read);
            fos.close();
            is.close();
            if(mailFilterObjects != null)
            {
                int lenK = mailFilterObjects.length;
                for(int k = 0; k < lenK; k++)
                {
                    MailFilterObjectClientBean mailFilter = mailFilterObjects[k];
                    boolean proceed = true;
                    if(mailFilter == null || !mailFilter.getActive())
                        continue;
                    boolean isValid = false;
                    // The parser checks the filter's search attributes against its search values
                    // on the copied mail.
                    if(emlParser.checkMailFilter(tempFile, mailFilter.getMailFilterSearchAttributes(), mailFilter.getMailFilterSearchValues()))
                        isValid = true;
                    if(isValid)
                    {
                        System.err.println("Got Mail-Filters");
                        if(mailFilter.getAction() == 1)
                        {
                            System.err.println((new StringBuilder()).append("Filter action move to: ").append(mailFilter.getActionParameter("destinationFolder")).toString());
                            // The destinationFolder parameter holds the numeric id of the target
                            // folder object, which is loaded as a global object.
                            FolderObjectClientBean destFolder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(mailFilter.getActionParameter("destinationFolder")));
                            RoiTransactionHandler rth = new RoiTransactionHandler();
                            rth.begin();
                          
                            try
                            {
                                // Removing the mail from its first parent, adding it to the
                                // destination and taking over the destination folder's ACL all run
                                // in one transaction. Only a normal end sets rth to null, so an
                                // exception in any of these steps makes the finally block abort
                                // the transaction.
                                mailObject.getParents()[0].removeItem(mailObject);
                                destFolder.addItem(mailObject);
                                mailObject.setAcl(destFolder.getAcl());
                                rth.end();
                                rth = null;
                            }
                            finally
                            {
                                if(rth != null)
                                    rth.abort();
                            }
                            moveTheMail = false;
                            // With the stop flag set, no later filter is checked; without it,
                            // later filters are still tested against the same mail.
                            if(mailFilter.getStopFilter())
                                break;
                        }
                    }
                }

            }
        }
        finally
        {
            // Runs even when copying, parsing or the move throws.
            if(tempFile != null)
                tempFile.delete();
        }
        return moveTheMail;
    }
}
