/*
 * Calls UserManager.updatePasswords for every directory user and logs, for each one, whether it
 * returned true or false. A false result does not stop the loop, so every user is processed.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;

public class UpdateApplicationRoyiVersion_4_5_8 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil iu = new InstallUtil();

    UserManager um = new UserManager(sessionController);
    DirectoryUserObjectClientBean[] allUsers = sessionController.getAllDirectoryUsers();

    // A null user array ends the update without any output.
    if (allUsers != null) {
      int len = allUsers.length;
      for (int i = 0; i < len; i++) {
        boolean b = um.updatePasswords(allUsers[i]);
        if (!b) {
          // The index is zero-based, so the last of 5 users prints "[4/5]".
          System.err.println("Password of user[" + i + "/" + len + "]: " + allUsers[i].getName() + " not valid");
        } else {
          System.err.println("Password of user[" + i + "/" + len + "]: " + allUsers[i].getName() + " OK");
        }
      }
    }

  }
}
