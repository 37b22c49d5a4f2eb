/*
 * Creates the MAILFILTEROBJECT database object through InstallUtil from MailFilterObject.xml in
 * the 4_2_2 folder under roi.ear/autoupdate/xml.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_2_2 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    
    // Create MAILFILTEROBJECT
    InstallUtil iu = new InstallUtil();
    // The deploy path is joined directly to a path that starts with a slash, e.g. /srv/deploy
    // gives /srv/deploy/roi.ear/autoupdate/xml/...
    iu.createDBObject(sessionController, "MAILFILTEROBJECT", "", deployPath + "/roi.ear/autoupdate/xml/" +
            "royimodule_application_version_4_2_2/" + "MailFilterObject.xml");
  }
  
}
