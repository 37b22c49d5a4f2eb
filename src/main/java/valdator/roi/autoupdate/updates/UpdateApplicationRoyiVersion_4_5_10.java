/*
 * Runs the 4.5.10 step by parsing an XML document named for a sample network-access settings
 * object.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_5_10 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		
		// deployPath is forwarded as received, and the document path points into the
		// royimodule_application_version_4_5_10 folder.
		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_5_10/CreateNetworkAccessSettingsSample.xml");

	}
}
