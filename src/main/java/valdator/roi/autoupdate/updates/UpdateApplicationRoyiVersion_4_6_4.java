/*
 * Runs the RemoveNgOsSync.xml update script through InstallUtil.parseDocument, resolved against
 * deployPath with /DummyFolder as the target argument; any exception from the parse reaches the
 * caller unchanged.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_6_4 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil iu = new InstallUtil();
    // Entfernt den NgOs-Sync
    iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_6_4/RemoveNgOsSync.xml");
  }
}
