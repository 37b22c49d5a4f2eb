/*
 * Parses two XML files from the 4_2_4 update folder through InstallUtil, in order:
 * CreateMetaDbBasePath.xml first, then CreateDynaWebservicesBaseMetaDbProperties.xml.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_2_4 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

    // Unlike createDBObject, parseDocument takes the deploy path and the relative XML path as
    // separate arguments, with a path string before them.
    InstallUtil iu = new InstallUtil();
    //Create the MetaDb PropertyBundles        
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_4/"+"CreateMetaDbBasePath.xml");
    
    //Create the DynaWebservices-RegistrysObjects
    iu.parseDocument(sessionController, "/dummyPath", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_4/"+"CreateDynaWebservicesBaseMetaDbProperties.xml");    
  }
  
}
