/*
 * Applies each of two metadata XML files only when a matching folder exists in the metadata tree.
 * The first file needs the BroadCastServer entry under MAIN_SERVER_MANAGEMENT, and the second
 * needs the DEFAULTSERVER entry. The two checks are independent, so either file, both or neither
 * may be applied.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_3_8 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        InstallUtil iu = new InstallUtil();
        FolderObjectClientBean focb = null;
        try {
            // Any exception from the lookup, including a ClassCastException when the result is not
            // a folder, is swallowed and treated as a missing entry.
            focb = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_SERVER_MANAGEMENT/BroadCastServer");
        }
        catch (Exception e) {
            // path does not exist
        }

        // only apply when the entry exists
        if (focb != null) {
            iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_8//"
                    + "CreateMetaDbBasePath_1.xml");
        }

        // Reset so that, if the second lookup throws, the folder found by the first lookup cannot
        // trigger the second file.
        focb = null;
        try {
            focb = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_SERVER_MANAGEMENT/DEFAULTSERVER");
        }
        catch (Exception e) {
            // path does not exist
        }
        if (focb != null) {
            iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_8//"
                    + "CreateMetaDbBasePath_2.xml");
        }
    }

}
