/*
 * Runs address-book creation from users twice inside transactions, against a live session that
 * main opens. main logs in with the system user credentials read from RoiProperties and passes the
 * connected SessionController to the constructor. It then calls test and then testAlle. Each test
 * opens its own RoiTransactionHandler, calls CreateOrUpdateAddressBookFromUsers.create and ends
 * the transaction. Both tests share the session held in the field, so it must be connected before
 * either runs and stays open until main disconnects it.
 */
package valdator.desk4web.address.common.test;

import valdator.desk4web.address.common.CreateOrUpdateAddressBookFromUsers;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/*************************************************************************/
/**
 * Test fuer {@link valdator.desk4web.address.common.CreateOrUpdateAddressBookFromUsers}<br>
 *
 */
public class
TestCreatOrUpdateAddressBookFromUsers 
{
    /**
     * Set once by the constructor and used by both tests; neither test opens or closes it.
     */
    private SessionController sessionController = null;
    
    /*************************************************************************/
    public
    TestCreatOrUpdateAddressBookFromUsers(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }
    
    /*************************************************************************/
    public void 
    test() throws Exception
    {
        RoiTransactionHandler rth = null;
        try 
        {
            rth = new RoiTransactionHandler();
            // begin must come before create so that the create work runs inside this transaction.
            rth.begin();
            
            // erzeugen
            CreateOrUpdateAddressBookFromUsers createOrUpdateAddressBookFromUsers = 
                new CreateOrUpdateAddressBookFromUsers();
            // The fourth argument is the group found by the name "xtest"; testAlle passes null
            // here instead.
            createOrUpdateAddressBookFromUsers.create(
                sessionController, 
                "TestAdressbuchd4wDemoXTest", 
                "/agorum/roi/Files/d4wdemo", 
                sessionController.getGroupByName("xtest"));

            rth.end();
            // Clearing the handler after end tells the finally block that the transaction is
            // finished; without it a completed transaction would also be aborted.
            rth = null;
        }
        catch(Exception e)
        {
            // Rethrown unchanged; the finally block still runs on the way out and aborts the open
            // transaction.
            throw e;
        }
        finally
        {
            if(rth != null)
            {
            	try
            	{
                    // Failures while aborting are swallowed so they do not replace the exception
                    // already being thrown.
                    rth.abort();
                    rth = null;
            	}
            	catch(Exception er) { }
            }
        }        
    }
    
    /*************************************************************************/
    public void 
    testAlle() throws Exception
    {
        RoiTransactionHandler rth = null;
        try 
        {
            rth = new RoiTransactionHandler();
            rth.begin();
            
            // erzeugen
            CreateOrUpdateAddressBookFromUsers createOrUpdateAddressBookFromUsers = 
                new CreateOrUpdateAddressBookFromUsers();
            // Same flow as test, but with null as the group argument and a different name and
            // folder path.
            createOrUpdateAddressBookFromUsers.create(
                sessionController, 
                "TestAdressbuchAlleSystemuser", 
                "/valdator/roi/Files", 
                null);

            rth.end();
            rth = null;
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            if(rth != null)
            {
            	try
            	{
                    rth.abort();
                    rth = null;
            	}
            	catch(Exception er) { }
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
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestCreatOrUpdateAddressBookFromUsers");
            // If connect throws, the catch below only prints the trace and the finally finds no
            // session to close.
            sessionController = SessionController.connect(
                credential);
            
            TestCreatOrUpdateAddressBookFromUsers test = new TestCreatOrUpdateAddressBookFromUsers(sessionController);
            
            // If test throws, testAlle is skipped and control goes straight to the catch.
            test.test();
            test.testAlle();
        } 
        catch (Exception e) 
        {
            e.printStackTrace(System.err);
        } 
        finally 
        {
            if (sessionController != null) 
            {                 
                // Disconnect errors are ignored so that the closing message is still printed.
                try { sessionController.disconnect(); } catch (Exception e) { }
            }
        }

        System.err.println("Ende Programm");
    }
}
