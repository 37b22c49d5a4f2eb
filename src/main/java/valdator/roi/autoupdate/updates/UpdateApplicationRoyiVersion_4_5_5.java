/*
 * Applies the 4.5.5 step by parsing an XML document that sets up expiration-time deletion objects.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_5_5 implements UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		// The call takes the session, "/DummyFolder", the caller's deployPath and the
		// version-specific document path, and its exceptions are not caught.
		iu.parseDocument(sessionController,
				"/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_5_5/CreateDeleteObjectsExpirationTime.xml");

	}
}
