/*
 * Applies the 4.5.1 step by parsing an XML document whose name says it creates format objects.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_5_1 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		
		// This is the only action of the update. An exception thrown by parseDocument ends
		// runUpdate and reaches its caller.
		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_5_1/CreateFormatObjectsForOO2.0.xml");

	}
}
