/*
 * Gives update modules a base that holds the object that created them. The update service calls
 * setCaller with itself before it calls runUpdate.
 */
package valdator.roi.autoupdate.common;

import valdator.roi.ejb.common.CryptKeyAuthInterface;
import valdator.roi.ejb.common.SessionController;

public abstract class UpdateApplicationModuleBase implements UpdateApplicationModuleInterface {

  /**
   * Null until setCaller runs; protected, so subclasses can read it inside runUpdate.
   */
  protected CryptKeyAuthInterface caller = null;
  
  public abstract void runUpdate(SessionController sessionController, String deployPath) throws Exception;

  public void setCaller(CryptKeyAuthInterface caller) {
    this.caller = caller;
  }
  
  
}
