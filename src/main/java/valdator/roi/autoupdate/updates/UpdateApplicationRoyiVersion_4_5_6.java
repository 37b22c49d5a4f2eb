/*
 * Runs the 4.5.6 step by parsing a time-phased-action XML document from this version's folder
 * through InstallUtil.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_5_6 implements
    UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil iu = new InstallUtil();

    // Only the folder in the document path ties this call to its version. The other arguments are
    // the same as in the other update classes.
    iu.parseDocument(sessionController,
        "/DummyFolder",
        deployPath,
        "/roi.ear/autoupdate/xml/royimodule_application_version_4_5_6/RegisterTimePhasedActionSetTimePhasedAction.xml");
    
  }
}
