/*
 * Runs the 4.4.2 step by passing two time-phased-action XML documents, in order, to
 * InstallUtil.parseDocument.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_4_2 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_2//RegisterTimePhasedAction.xml");
		
		// This call uses the same session, "/DummyFolder" argument and deployPath as the first
		// call, and only the document differs. It runs only if the first call did not throw.
		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_2//RegisterTimePhasedActionMoveTo.xml");
	}
}
