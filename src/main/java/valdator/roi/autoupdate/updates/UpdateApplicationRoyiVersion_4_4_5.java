/*
 * Handles the 4.4.5 step, which consists only of parsing a database-settings XML document through
 * InstallUtil.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_4_5 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		// No result is read back. The step succeeds when parseDocument returns without throwing an
		// exception.
		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_5//RegisterDbSettings.xml");
	}
}
