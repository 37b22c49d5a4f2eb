/*
 * Performs the 4.4.3 step as a single InstallUtil.parseDocument call on a time-phased-action XML
 * document.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_4_3 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		// The document path is passed separately from deployPath. Any exception from parsing
		// reaches the caller of runUpdate.
		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_3//RegisterTimePhasedActionSetTimePhasedAction.xml");
	}
}
