/*
 * Parses UpdateMetaDbBasePath.xml from the 4_2_6 update folder through InstallUtil, with
 * /DummyFolder as path and the deploy path passed separately from the relative path.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_2_6 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

    InstallUtil iu = new InstallUtil();
    //Create the MetaDb PropertyBundles        
    iu.parseDocument(sessionController, "/DummyFolder", deployPath,"/roi.ear/autoupdate/xml/"+ "royimodule_application_version_4_2_6/"+"/UpdateMetaDbBasePath.xml");
    
  }
  
}
