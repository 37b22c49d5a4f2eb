/*
 * Only keeps the SessionController passed to its constructor, and declares no other fields or
 * methods.
 */
package valdator.roi.ejb.common;

public class MailAddressSelectUtil {


// Instanzvariablen ======================================================================

  private SessionController sessionController = null;


  /** 
   * Konstruktor
   */
  public MailAddressSelectUtil(SessionController sessionController)
  { 
    this.sessionController = sessionController;
  }

}
