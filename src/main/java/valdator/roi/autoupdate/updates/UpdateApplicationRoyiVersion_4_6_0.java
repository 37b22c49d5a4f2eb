/*
 * Runs the 4.6.0 step by parsing an XML document that registers an index-to-text-index link.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_6_0 implements
	UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil iu = new InstallUtil();

    // This single parseDocument call is the whole update, and exceptions from it are passed on
    // unchanged.
    iu.parseDocument(sessionController,
        "/DummyFolder",
        deployPath,
        "/roi.ear/autoupdate/xml/royimodule_application_version_4_6_0/RegisterIndexToTextIndex.xml");

  }
}
