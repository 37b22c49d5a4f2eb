/*
 * Passes the single XML file CreateMetaDbModuleMetaDbControl.xml, under the update's folder in the
 * deploy path, to InstallUtil.parseDocument, which applies it through the given session.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_3_6 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        InstallUtil iu = new InstallUtil();
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_6//"
                + "CreateMetaDbModuleMetaDbControl.xml");
    }

}
