package valdator.desk4web.exeman.ejb.common;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;

/**
 * Helpers for the local edit (ExeMan) profiles.
 */
public class ExeManUtils {

  /**
   * All profile objects the session may see, or null when there are none.
   */
  public D4wExeManProfileClientBean[] getAllProfiles(SessionController sessionController) throws Exception {
    SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false,
        sessionController.getClassObject(D4wExeManProfileClientBean.CLASS_NAME));
    if (socb == null) {
      return null;
    }
    D4wExeManProfileClientBean[] profiles = new D4wExeManProfileClientBean[socb.length];
    System.arraycopy(socb, 0, profiles, 0, socb.length);
    return profiles;
  }
}
