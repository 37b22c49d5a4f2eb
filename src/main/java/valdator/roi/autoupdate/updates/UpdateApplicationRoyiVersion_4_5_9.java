/*
 * Registers the MetaDbWarmupService class name under "metadb" and "master" through a new
 * CryptKeyController, passing along the caller field inherited from UpdateApplicationModuleBase.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleBase;
import valdator.roi.ejb.common.CryptKeyController;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationRoyiVersion_4_5_9 extends UpdateApplicationModuleBase {

  @Override
  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    CryptKeyController cryptKeyController = new CryptKeyController();
    // super.caller is only available through the base class, which is why this update extends
    // UpdateApplicationModuleBase and the others implement the interface directly.
    cryptKeyController.registerClass(
      "metadb",
      "valdator.roi.ejb.mbeans.MetaDbWarmupService",
      "master",
      super.caller,
      sessionController
    );
  }
}
