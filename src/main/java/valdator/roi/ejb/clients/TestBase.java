/*
 * Template for session-based tests: startTestIntern first connects with the system credentials
 * from RoiProperties, then calls the subclass's startTest, which works through the shared
 * sessionController field.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public abstract class TestBase
{
    
    protected SessionController sessionController = null;
    
    public TestBase()
    {
        
    }
    
    public void connect()  {
        try {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestBase");
            
            // Failures here are only printed, so after a failed connect sessionController keeps
            // its earlier value (null on a first call), and startTestIntern still goes on to
            // startTest.
            sessionController =  SessionController.connect(credential);
            
        } catch(Exception e) {
            e.printStackTrace();
            java.lang.System.out.println("Exception: " + e.getMessage());
        }
    }
    
    public abstract void startTest() throws Exception;
    
    protected void startTestIntern() {
        try
        {
            connect();
            startTest();
            System.err.println("finished");
        }
        catch(Exception e)
        {
            e.printStackTrace(System.err);
        }
    }
    
}
