/*
 * Connects with the system credentials, fetches one global object by a fixed id, and calls delete
 * on it if the lookup returned an object. All the work is done in the constructor, and "Finished"
 * is printed whether it succeeded or an exception was caught.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestDeleteDeletedObject
{
    public TestDeleteDeletedObject()
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestDeleteDeletedObject");
            SessionController sessionController = SessionController.connect(credential);
            // The id is parsed from a string into a Long before the lookup.
            GlobalObjectClientBean object = sessionController.getGlobalObjectById(new Long("3616056"));
            // A null result means no object came back, and the program ends without deleting
            // anything.
            if (object != null)
            {
                object.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
        System.err.println("Finished");
    }

    public static void main(String[] args)
    {
        new TestDeleteDeletedObject();
    }
}
