/*
 * Opens one session with the system credentials from RoiProperties and then loops on it without
 * end. main builds the object and runs doJob.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public class TestBeanAlive
{
    private Hashtable seqHash = new Hashtable();
    
    public TestBeanAlive()
    {
    }
    
    public void doJob()
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestBeanAlive");
            
            SessionController sessionController =
            SessionController.connect(credential);
            
            System.err.println("Watinig 165 s");
            
            System.err.println("Start Refreshing...");
            
            // keep the session alive by polling it once per second
            while(true) {
                // The returned boolean is discarded. An exception from this call or from the sleep
                // is the only way out of the loop, and it lands in the catch below.
                sessionController.isConnected();
                Thread.currentThread().sleep(1000L);
                
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args)
    {
        TestBeanAlive tca = new TestBeanAlive();
        tca.doJob();
    }
    
}
