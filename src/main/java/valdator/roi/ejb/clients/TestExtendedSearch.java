/*
 * Builds and prints search query strings for a fixed list of four search implementation class
 * names, using ExtendedSearchUtils.makeQuery with a series of field-to-value tables. The main
 * method reads the system user and password from RoiProperties into a CredentialObject, then runs
 * test with a null session controller, so no server session is opened. Each case in test starts a
 * fresh Hashtable, fills some prefixed field keys and prints the query built from it to standard
 * error. The same class list and utility instance serve every case, so only the field table
 * changes between printed queries.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.extendedsearch.ExtendedSearchUtils;

import java.util.Hashtable;

/**
 * This class tests the ExtendedSearchUtils class
 * 
 */
public class TestExtendedSearch
{

    /**
     * Session given at construction; test builds its queries only from its local class list and
     * field tables, which is why main can pass null here.
     */
    private SessionController sessionController = null;

    /**
     * Constructor
     * 
     */
    public TestExtendedSearch(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    /**
     * Prints the queries built for several sets of search fields
     * 
     * @throws Exception
     */
    public void test() throws Exception
    {
        // Fully qualified class names handed to makeQuery; every call passes these same four
        // names.
        String[] classes = { "valdator.roi.extendedsearch.ExtendedSearchMailImpl",
                "valdator.roi.extendedsearch.ExtendedSearchAllImpl",
                "valdator.roi.extendedsearch.ExtendedSearchFileImpl",
                "valdator.roi.extendedsearch.ExtendedSearchFolderImpl" };

        // One utility instance is reused for all cases below.
        ExtendedSearchUtils qu = new ExtendedSearchUtils();
        Hashtable af = new Hashtable();

        // First case fills every "mail_" field at once, including a from/to pair of eight-digit
        // dates spanning most of a year.
        af.put("mail_query", "hugo");
        af.put("mail_description", "description");
        af.put("mail_fromDate", "20040101");
        af.put("mail_toDate", "20041201");
        af.put("mail_subject", "subject");
        af.put("mail_content", "content");
        af.put("mail_fromAddress", "fromAddress");
        af.put("mail_toAddress", "toaddress");
        af.put("mail_ccAddress", "ccaddress");
        af.put("mail_bccAddress", "bccaddress");
        af.put("mail_nameAttachment", "nameAttachment");
        af.put("mail_contentAttachment", "contentAttachment");
        System.err.println("query : " + qu.makeQuery(classes, af));

        // A new Hashtable per case keeps the keys of the previous case out of the next query.
        af = new Hashtable();
        af.put("mail_subject", "roi");
        System.err.println("query : " + qu.makeQuery(classes, af)); 

        af = new Hashtable();
        af.put("mail_subject", "roi");
        af.put("mail_content", "anna");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        af.put("mail_subject", "neuer");
        af.put("mail_contentAttachment", "personentage");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        // The value holds a tilde and spaces inside a single field value.
        af.put("mail_content", "februar~ 2004 peter");
        af.put("mail_nameAttachment", "portal");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        af.put("mail_nameAttachment", "data");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        // Equal from and to dates, so the range covers one day.
        af.put("mail_fromDate", "20040728");
        af.put("mail_toDate", "20040728");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        af.put("mail_fromDate", "20040728");
        af.put("mail_toDate", "20040728");
        af.put("mail_nameAttachment", "data");
        af.put("mail_content", "februar~ 2004 peter");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        // Date range spanning several days, combined with attachment name and content fields.
        af.put("mail_fromDate", "20040728");
        af.put("mail_toDate", "20040803");
        af.put("mail_nameAttachment", "data");
        af.put("mail_content", "februar~ 2004 peter");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        af.put("mail_fromDate", "20040728");
        af.put("mail_toDate", "20040803");
        af.put("mail_nameAttachment", "data");
        af.put("mail_content", "februar~ 2004 peter");
        // Adds "folder_" and "files_" keys next to the mail keys, so one table carries fields for
        // more than one of the listed classes.
        af.put("folder_name", "home");
        af.put("files_name", "htm");
        System.err.println("query : " + qu.makeQuery(classes, af));

        af = new Hashtable();
        // Last case has only a "files_" key and no mail field at all.
        af.put("files_name", "htm");
        System.err.println("query : " + qu.makeQuery(classes, af));
    }

    public static void main(String[] args)
    {
        System.err.println("Hallo");
        try
        {
            // Fills the credential from configured values and tags it with this class name as
            // module info.
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestExtendedSearch");

            // no connection is needed to build the queries
            SessionController sessionController = null;
            TestExtendedSearch ts = new TestExtendedSearch(sessionController);
            ts.test();
        }
        catch (Exception e)
        {
            // Any exception from reading properties or building queries is printed, and the
            // closing message below still prints.
            e.printStackTrace(System.err);
        }
        System.err.println("Ende Programm");
    }

}
