/*
 * Runs the 4.4.0 step by passing two XML documents from this version's autoupdate folder, one
 * after the other, to a single InstallUtil instance.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_4_0 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_0//CreateFormatObjectDWG.xml");

		// This call runs only if the first call returned normally. An exception from either call
		// leaves runUpdate through its throws clause.
		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_0//CreateFormatObjectVSD.xml");
	}
}
