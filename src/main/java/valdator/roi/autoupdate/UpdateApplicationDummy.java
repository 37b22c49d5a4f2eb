/*
 * Implements the update-module contract with an empty runUpdate, so creating and running it
 * changes nothing and throws nothing.
 */
package valdator.roi.autoupdate;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.common.SessionController;

public class UpdateApplicationDummy implements UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
  }
  
}
