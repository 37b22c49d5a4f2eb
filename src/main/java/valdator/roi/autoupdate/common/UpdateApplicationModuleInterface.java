/*
 * Declares the single entry point that the update service calls on each update module it selects.
 */
package valdator.roi.autoupdate.common;

import valdator.roi.ejb.common.SessionController;

public interface UpdateApplicationModuleInterface {

  public void runUpdate(SessionController sessionController, String deployPath) throws Exception;

}
