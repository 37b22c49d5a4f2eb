/*
 * Struts form bean that holds the values for closing a tab: the tab number within the view, the
 * portal tab number, an object id and a refresh flag.
 */
package valdator.roiwebui.viewmasks.beans;

import org.apache.struts.action.ActionForm;

public class CloseTabInfoBean extends ActionForm {

  private String  actualTabNumber     =   null;
  /**
   * Unlike the other String fields, the portal tab number starts as "0" rather than null, so a
   * request that does not set it reads as tab zero.
   */
  private String  portalTabNumber     =   "0";
  private boolean refresh             =   false;
  private String  objectId            =   null;


  public String getActualTabNumber() {
    return actualTabNumber;
  }

  public void setActualTabNumber(String actualTabNumber) {
    this.actualTabNumber = actualTabNumber;
  }

  public boolean getRefresh() {
    return refresh;
  }

  public void setRefresh(boolean refresh) {
    this.refresh = refresh;
  }

  public String getPortalTabNumber() {
    return portalTabNumber;
  }

  public void setPortalTabNumber(String portalTabNumber) {
    this.portalTabNumber = portalTabNumber;
  }

  public String getObjectId() {
    return objectId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

}
