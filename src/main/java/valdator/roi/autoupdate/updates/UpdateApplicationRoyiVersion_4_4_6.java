/*
 * Runs the 4.4.6 step, in which one XML document about text-index object names is handed to
 * InstallUtil.parseDocument.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_4_6 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		// The document comes from the royimodule_application_version_4_4_6 folder. The deployPath
		// supplied by the caller is passed on unchanged.
		iu.parseDocument(sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_6//RegisterTextIndexNotIndexedObjectNames.xml");

	}
}
