/*
 * First parses a base-objects XML from the 4_2_7 update folder, then moves three property bundles
 * under MAIN_MODULE_MANAGEMENT. For each move it looks up the target, the bundle and its current
 * parent by path. Only when all three are found does it remove the bundle from the parent and add
 * it to the target. The web services bundle is also renamed to dynawebservices after its move.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_2_7 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

    InstallUtil iu = new InstallUtil();
    //Create the ClientExecute basis objects
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,
            "/roi.ear/autoupdate/xml/" + "royimodule_application_version_4_2_7/" + "/CreateBasisObjectsClientexecute.xml");

    // UDPDATE ClientExecute
    //Ziel-Ordner
    MetaDbPropertyBundleObjectClientBean propDest = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT");
    //Quell-Ordner
    MetaDbPropertyBundleObjectClientBean propSource = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/valdator/ngos/clientexecute");
    // Every lookup is repeated for each move. A path that is not found only skips that move, but
    // an object of another type makes the cast throw ClassCastException, and the remaining moves
    // do not run.
    MetaDbPropertyBundleObjectClientBean propPath = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/valdator/ngos");
    if (propSource != null && propDest != null && propPath != null) {
      // The bundle is detached from its old parent before being attached to the target.
      propPath.removeItem(propSource);
      propDest.addItem(propSource);
    }

    // UDPDATE WebServices
    //Ziel-Ordner
    propDest = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT");
    //Quell-Ordner
    propSource = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/valdator/ngos/webservices");
    propPath = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/valdator/ngos");
    if (propSource != null && propDest != null && propPath != null) {
      propPath.removeItem(propSource);
      propDest.addItem(propSource);
      // Renamed only when the move ran; if any of the three lookups failed, the bundle keeps its
      // old name.
      propSource.setName("dynawebservices");
    }

    // UDPDATE RoiWebUI
    //Ziel-Ordner
    propDest = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT");
    //Quell-Ordner
    propSource = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/valdator/modules/roiwebui");
    // This bundle's old parent is valdator/modules, not valdator/ngos.
    propPath = (MetaDbPropertyBundleObjectClientBean) sessionController.
            findGlobalObjectByPath("/valdator/ngos/MetaDb/valdator/modules");
    if (propSource != null && propDest != null && propPath != null) {
      propPath.removeItem(propSource);
      propDest.addItem(propSource);
    }

  }

}
