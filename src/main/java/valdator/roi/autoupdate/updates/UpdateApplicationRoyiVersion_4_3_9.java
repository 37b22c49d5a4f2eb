/*
 * Applies RegisterTextIndexService.xml from the update's own folder under the deploy path through
 * InstallUtil.parseDocument in the given session. Nothing else is checked or changed.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

/**
 * This module creates meta db descriptions for service registration (TextIndexerService)
 */
public class UpdateApplicationRoyiVersion_4_3_9 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        InstallUtil iu = new InstallUtil();
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_9//RegisterTextIndexService.xml");

    }
}
