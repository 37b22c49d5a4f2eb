/*
 * Logs in as the system user, then for every directory user prints each email profile address and
 * the address of the default profile. After that it looks up a user by one email address and
 * prints the user's name or a not-found message. The elapsed milliseconds for the listing and
 * lookup are printed before finishing, and any exception ends the run with a stack trace.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class TestEmailProfile {

    public TestEmailProfile() {
        try {
            //------------- con root --------------

            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestEmailProfile");
            SessionController sessionController = SessionController.connect(credential);
            long time1 = new Date().getTime();
            DirectoryUserObjectClientBean[] dArr = sessionController.getAllDirectoryUsers();
            // A null user array skips the listing; a null profile array skips only that user's
            // profile lines, while the default profile is still fetched.
            if (dArr != null) {
                int len = dArr.length;
                for (int i = 0; i < len; i++) {
                    EmailUserProfileObjectClientBean[] eArr = dArr[i].getEmailUserProfiles();
                    if (eArr != null) {
                        int ln = eArr.length;
                        for (int k = 0; k < ln; k++) {
                            System.err.println("user : "+dArr[i].getName()+", Mail : "+eArr[k].getEmailAddress());
                        }
                    }
                    EmailUserProfileObjectClientBean ep = dArr[i].getDefaultEmailUserProfile(sessionController);
                    System.err.println("user : "+dArr[i].getName()+", default Mail : "+ep.getEmailAddress());
                }
            }

            // A null result is reported as not found instead of printing a name.
            DirectoryUserObjectClientBean user = sessionController.getDirectoryUserFromEmailAddress("guest@mail.example");
            if (user != null) {
            	System.err.println("User = "+ user.getName());
            } else {
            	System.err.println("user nicht gefunden");
            }
            System.err.println("Time: "+(new Date().getTime() -time1));
            System.err.println("Finished");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
    }

    public static void main(String[] args) {
        new TestEmailProfile();
    }
}
