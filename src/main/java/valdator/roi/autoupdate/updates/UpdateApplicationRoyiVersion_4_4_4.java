/*
 * Carries out the 4.4.4 step by parsing one XML document whose name refers to text-index object
 * names.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_4_4 implements
		UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController,
			String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		// The arguments come in the usual order: session, "/DummyFolder", deploy path, and then
		// this version's document path.
		iu.parseDocument(
				sessionController,
				 "/DummyFolder",
				deployPath,
				"/roi.ear/autoupdate/xml/royimodule_application_version_4_4_4//RegisterTextIndexNotIndexedObjectNames.xml");
	}
}
