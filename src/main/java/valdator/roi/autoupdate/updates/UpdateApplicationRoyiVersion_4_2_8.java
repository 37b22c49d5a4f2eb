/*
 * Hands one metadata XML file from the update's folder under the deploy path to
 * InstallUtil.parseDocument, which applies it through the given session. The file path is fixed in
 * code, and nothing else is done.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

/**
 * This specially done for installing meta data for autoupdate module
 */
public class UpdateApplicationRoyiVersion_4_2_8 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        InstallUtil iu = new InstallUtil();
        iu.parseDocument(sessionController, "/DummyFolder", deployPath,
                "/roi.ear/autoupdate/xml/royimodule_application_version_4_2_8//UpdateMetaDb.xml");

    }

}
