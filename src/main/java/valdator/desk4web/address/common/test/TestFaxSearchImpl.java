/*
 * Runs fax and mail address lookups against a live session and prints what they return. main logs
 * in and builds the test around the connected SessionController. It then runs test, which queries
 * FaxSearchImpl with "hans" and FaxSearchObjectImpl with "0"; testMail queries
 * MailSearchObjectImpl with "agor". Each result is read as a list of rows, where every row is a
 * list whose first three entries are AttributeValue objects. printList writes each row as one line
 * to standard error.
 */
package valdator.desk4web.address.common.test;

import valdator.desk4web.address.common.FaxSearchImpl;
import valdator.desk4web.address.common.FaxSearchObjectImpl;
import valdator.desk4web.address.common.MailSearchObjectImpl;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;

/*************************************************************************
 * Test fuer {@link valdator.desk4web.address.common.FaxSearchImpl}<br>
 *
 */
public class
TestFaxSearchImpl 
{
    /**
     * Connected session shared by all lookups; the test itself never opens or closes it.
     */
    private SessionController sessionController = null;
    
    /*************************************************************************/
    public
    TestFaxSearchImpl(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }
    
    /*************************************************************************/
    public void 
    testMail() throws Exception
    {

        MailSearchObjectImpl mailSearchObjectImpl = new MailSearchObjectImpl();
        
        // The result must have the row shape that printList reads.
        ArrayList al1 = mailSearchObjectImpl.getMailAddresses(sessionController, "agor");
        
        printList(al1);
    }
    
    /*************************************************************************/
    public void 
    test() throws Exception
    {

        FaxSearchImpl faxSearchImpl = new FaxSearchImpl();
        ArrayList al = faxSearchImpl.getFaxNumbers(sessionController, "hans");
        
        printList(al);
        
        
        FaxSearchObjectImpl faxSearchObjectImpl = new FaxSearchObjectImpl();
        // A second, independent lookup with its own search term; both results are printed one
        // after the other.
        ArrayList al1 = faxSearchObjectImpl.getFaxNumbers(sessionController, "0");
        printList(al1);
    }

    
    /*************************************************************************/
    private void
    printList(ArrayList al) throws Exception
    {
        // An empty list prints nothing.
        int count = al.size();
        
        String[] sArr = null;
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
            {
                String str = "";
                // Each row must hold at least three entries, or get throws
                // IndexOutOfBoundsException; the casts fail if an entry is not an AttributeValue.
                ArrayList alRow = (ArrayList) al.get(i);

                int alRowCount = alRow.size();
                
                AttributeValue av = (AttributeValue) alRow.get(0);
                str = str + av.getString();

                str = str + " ";
                
                av = (AttributeValue) alRow.get(1);
                str = str + av.getString();
                
                str = str + " <";
                av = (AttributeValue) alRow.get(2);
                // A row of values A, B, C at index 0 is printed as "0: A B <C>"; entries after the
                // third are not printed.
                str = str + av.getString();
                
                str = str + ">";

                
                System.err.println(i + ": " + str);
            }
        }
    }
    
    /*************************************************************************/
    public static void 
    main(String[] args) 
    {
        System.err.println("Hallo");
        SessionController sessionController = null;
        try 
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName("testuser");
            credential.setPassWord("<password>");
            credential.setModulInfo("TestMailAddressSelect");
            // The session created here is closed in the finally block even if the lookups throw.
            sessionController = SessionController.connect(
                credential);
            TestFaxSearchImpl test = new TestFaxSearchImpl(sessionController);
            test.test();
        } 
        catch (Exception e) 
        {
            e.printStackTrace(System.err);
        } 
        finally 
        {
            if (sessionController != null) 
            {                 
                try { sessionController.disconnect(); } catch (Exception e) { }
            }
        }

        System.err.println("Ende Programm");
    }
}
