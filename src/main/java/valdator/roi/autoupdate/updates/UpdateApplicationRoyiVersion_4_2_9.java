/*
 * Runs two independent repairs through the session, and logs each change to standard error. First
 * it fetches every object of the e-mail profile class through a name-attribute lookup, and gives
 * each one whose name is null the class name as its name. Then it reads every directory user and
 * writes the user's current ACL straight back.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_2_9 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        // Give all e-mail profiles without a name a default name
        EmailUserProfileObjectClientBean[] allEmailProfiles = null;
        SuperObjectClientBean[] socb;
        // The lookup is restricted to the e-mail profile class object. A null result or an empty
        // array skips the whole first pass.
        socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false,
                sessionController.getClassObject(EmailUserProfileObjectClientBean.CLASS_NAME));
        if (socb != null) {
            int len = socb.length;
            if (len > 0) {
                allEmailProfiles = new EmailUserProfileObjectClientBean[len];
                for (int i = 0; i < len; i++) {
                    // Each element is cast individually, so any returned object that is not an
                    // EmailUserProfileObjectClientBean throws ClassCastException and aborts the
                    // update.
                    allEmailProfiles[i] = (EmailUserProfileObjectClientBean) socb[i];
                    if (allEmailProfiles[i].getName() == null) {
                        allEmailProfiles[i].setName(EmailUserProfileObjectClientBean.CLASS_NAME);
                        // The log line dereferences getOwner(), so every profile renamed here is
                        // expected to have an owner.
                        System.err.println("setName : " + allEmailProfiles[i].getName() + ", Owner :" + allEmailProfiles[i].getOwner().getName());
                    }
                }
            }
        }

        // The calling of this method set the needed ACl on user objects
        DirectoryUserObjectClientBean[] allUsers = sessionController.getAllDirectoryUsers();
        if (allUsers != null) {
            int len = allUsers.length;
            for (int i = 0; i < len; i++) {
                // The value passed in is exactly what was read, so any change to the user object
                // comes from the side effects of setAcl, not from a new ACL.
                allUsers[i].setAcl(allUsers[i].getAcl());
                System.err.println("Update ACl from user " + allUsers[i].getName());
            }
        }

    }

}
