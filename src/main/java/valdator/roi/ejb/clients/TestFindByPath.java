/*
 * Opens a session with fixed demo credentials via SessionController.connect, looks up one object
 * by its absolute repository path and prints the result. All work runs in the constructor; main
 * only creates the instance.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestFindByPath
{

    public TestFindByPath()
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName("d4wdemo_en");
            credential.setPassWord("d4wdemo_en");
            credential.setModulInfo("TestFindByPath");
            // The lookup below goes through this connected session, so a failed connect skips it
            // and lands in the catch block.
            SessionController sessionController = SessionController.connect(credential);
            GlobalObjectClientBean gocb = sessionController
                    .findGlobalObjectByPath("/Home/d4wdemo_en/MyFiles/dummy1.txt");
            // String concatenation prints "null" if the lookup returned null.
            System.err.println("Finished: " + gocb);

        }
        catch (Exception e)
        {
            // The stack trace goes to standard error while the message goes to standard output.
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
    }

    public static void main(String args[])
    {
        TestFindByPath tfbp = new TestFindByPath();
    }

}
