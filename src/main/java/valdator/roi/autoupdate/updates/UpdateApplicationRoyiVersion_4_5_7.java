/*
 * Performs the 4.5.7 step by parsing the cron-job service registration XML document.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_5_7 implements
    UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil iu = new InstallUtil();

    // One InstallUtil instance handles this single document, and a failure is thrown on to the
    // caller of runUpdate.
    iu.parseDocument(sessionController,
        "/DummyFolder",
        deployPath,
        "/roi.ear/autoupdate/xml/royimodule_application_version_4_5_7/RegisterCronJobService.xml");

  }
}
