/*
 * Registers sample network-access settings by having InstallUtil parse one XML script, resolved
 * against deployPath with /DummyFolder as the target argument; any exception from the parse
 * propagates unchanged to the caller.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_6_2 implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil iu = new InstallUtil();
    // Beispiel-Einstellungen für den Netzwerkzugriff registrieren
    iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_6_2/RegisterNetworkAccessSettingsSample.xml");
  }
}
