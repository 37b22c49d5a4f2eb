/*
 * Struts form bean that carries a portal tab number and a window id; the prepare action copies
 * only the tab number into a new instance for its view.
 */
package valdator.roiwebui.editmasks.trashcanfilter.actionforms;

import org.apache.struts.action.ActionForm;

public class TrashCanFilterPrepareActionForm extends ActionForm {

  /**
   * Stays -1 when the request supplies no value for it.
   */
  private int portalTabNumber = -1;

  private String windowId = null;

  public int getPortalTabNumber() {
    return portalTabNumber;
  }

  public void setPortalTabNumber(int portalTabNumber) {
    this.portalTabNumber = portalTabNumber;
  }

  public String getWindowId() {
    return windowId;
  }

  public void setWindowId(String windowId) {
    this.windowId = windowId;
  }
}
