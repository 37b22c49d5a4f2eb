/*
 * Times single calls to GenericCacheUtils.getGenericCache; the constructor does all the work. It
 * connects as the system user, makes the call in a loop that currently runs once, and prints the
 * elapsed milliseconds.
 */
package valdator.roi.ejb.clients;

import valdator.roi.common.utils.GenericCacheUtils;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestGenericCacheUtils
{
    public TestGenericCacheUtils()
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestGenericCacheUtils");
            SessionController sessionController = SessionController.connect(credential);
            
            // Each pass builds a new GenericCacheUtils, so raising the bound times repeated calls
            // on fresh instances.
            for (int i = 0; i < 1; i++)
            {
                long t = System.currentTimeMillis();
                GenericCacheUtils gcu = new GenericCacheUtils(sessionController);
                // The cache key includes the session id, so each connection uses its own key.
                gcu.getGenericCache("roi", "valdator.roi.ejb.common.PropertyBundleCache.getInstance", "PropertyCache_"+sessionController.getSessionId(), 1000, 10000, 600000);
                System.err.println((""+i+" time : "+(System.currentTimeMillis() - t)));
            }
            
            System.err.println("Finished");

        }
        catch (Exception e)
        {
            // Failures are reported on both error output and standard output.
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
    }
     
    public static void main(String [] args) {
        new TestGenericCacheUtils();
    }
}
