/*
 * Hands one XML file, CreateMetaDbBasePath.xml from the update's own folder under the deploy path,
 * to InstallUtil.parseDocument so it is applied through the session.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_3_7 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        InstallUtil iu = new InstallUtil();
        iu.parseDocument(sessionController, "/DummyFolder", deployPath,
                "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_7//CreateMetaDbBasePath.xml");
    }

}
