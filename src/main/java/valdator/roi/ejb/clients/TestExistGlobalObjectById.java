/*
 * Logs in as the system user, times 1000 rounds of existGlobalObjectById for two ids, then prints
 * whether each id exists. Any exception is printed and the finished message follows either way.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestExistGlobalObjectById {

    public TestExistGlobalObjectById() {
        try {
            //------------- con root --------------

            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestExistGlobalObjectById");
            SessionController sessionController = SessionController.connect(credential);

            long time = System.currentTimeMillis();
            // Each round makes two calls, so the printed time covers 2000 lookups, one for a small
            // id and one for a large one.
            for (int i=0; i<1000; i++ ) {
                sessionController.existGlobalObjectById(new Long(11000));
                // The L suffix is needed because 83747923874 is larger than the int maximum of
                // 2147483647.
                sessionController.existGlobalObjectById(new Long(83747923874L));
            }
            System.err.println("time : "+(System.currentTimeMillis() - time));
            System.err.println("Exist 11000 "+sessionController.existGlobalObjectById(new Long(11000)));
            System.err.println("Exist 83747923874 "+sessionController.existGlobalObjectById(new Long(83747923874L)));
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }

        System.err.println("Finished");
    }

    public static void main(String[] args) {
        new TestExistGlobalObjectById();
    }
}
