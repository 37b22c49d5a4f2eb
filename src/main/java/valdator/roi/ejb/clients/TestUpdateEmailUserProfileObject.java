/*
 * Connects as the configured system user, runs an attribute query on the name attribute restricted
 * to the email user profile class, and prints each returned object's name and its owner's name to
 * standard error before printing Finished. All work runs in the constructor, so main only has to
 * create an instance.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestUpdateEmailUserProfileObject {

    public TestUpdateEmailUserProfileObject() {
        try {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestUpdateEmailUserProfileObject");
            SessionController sessionController = SessionController.connect(credential);
            EmailUserProfileObjectClientBean[] allEmailProfiles = null;
            // The query passes the session controller itself, null as the attribute value and
            // false as a flag, and limits the search to the class object looked up by the bean's
            // class name.
            SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController,
                    GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, sessionController.getClassObject(EmailUserProfileObjectClientBean.CLASS_NAME));
            // A null or empty result skips printing and leaves allEmailProfiles null; the run
            // still ends with Finished.
            if (socb != null) {
                int len = socb.length;
                if (len > 0) {
                    allEmailProfiles = new EmailUserProfileObjectClientBean[len];
                    for (int i = 0; i < len; i++) {
                        // The cast expects every returned object to be an email user profile bean;
                        // any other type throws ClassCastException, as does a null owner with
                        // NullPointerException, and either one ends the loop in the outer catch.
                        allEmailProfiles[i] = (EmailUserProfileObjectClientBean) socb[i];
                        System.err.println("Name : " + allEmailProfiles[i].getName() +
                                ", Owner :" + allEmailProfiles[i].getOwner().getName());
                    }
                }
            }
            System.err.println("Finished");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
    }

    public static void main(String[] args) {
        new TestUpdateEmailUserProfileObject();
    }

}
