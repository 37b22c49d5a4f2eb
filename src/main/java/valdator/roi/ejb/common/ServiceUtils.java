/*
 * Reads two JVM system properties and treats only the exact, case-sensitive string "true" as set.
 */
package valdator.roi.ejb.common;

public class ServiceUtils {
  /**
   * True only when the server-started and autoupdate-finished properties are both "true"; if
   * either is missing, this returns false.
   */
  static public boolean autoupdateFinished() {
    boolean bRet = false;
    try {
      String systemStarted = System.getProperty(
          "valdator.roi.server.Started");
      String autoupdateFinished = System.getProperty(
          "valdator.roi.autoupdate.Finished");

      if (systemStarted != null && systemStarted.equals("true")) {
        if (autoupdateFinished != null && autoupdateFinished.equals("true")) {
          bRet = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return bRet;
  }

  static public boolean systemStarted() {
    boolean bRet = false;
    try {
      String systemStarted = System.getProperty(
          "valdator.roi.server.Started");

      if (systemStarted != null && systemStarted.equals("true")) {
        bRet = true;
      }
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
    }
    return bRet;
  }
}
