/*
 * Creates three database objects through one InstallUtil: a property bundle, a property group and
 * a property entry, each from its own XML in the 4_2_3 update folder, in that order. If one call
 * throws, the later ones do not run.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_2_3 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    // Create MetaDbPropertyBundleObject
    InstallUtil iu = new InstallUtil();
    // Each call pairs an object name with the XML file that describes it; the empty third argument
    // is passed unchanged.
    iu.createDBObject(sessionController, "METADBPROPERTYBUNDLEOBJECT", "", deployPath + "/roi.ear/autoupdate/xml/" +
            "royimodule_application_version_4_2_3/" + "MetaDbPropertyBundleObject.xml");
    iu.createDBObject(sessionController, "METADBPROPERTYGROUPOBJECT", "", deployPath + "/roi.ear/autoupdate/xml/" +
            "royimodule_application_version_4_2_3/" + "MetaDbPropertyGroupObject.xml");
    iu.createDBObject(sessionController, "METADBPROPERTYENTRYOBJECT", "", deployPath + "/roi.ear/autoupdate/xml/" +
            "royimodule_application_version_4_2_3/" + "MetaDbPropertyEntryObject.xml");
  }
  
}
