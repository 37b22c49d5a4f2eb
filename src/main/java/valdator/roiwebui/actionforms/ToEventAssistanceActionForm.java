/*
 * Struts form bean that carries a string of object ids, a folder id and a portal tab number
 * between a page and its action. It only stores and returns these values.
 */
package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

public class ToEventAssistanceActionForm extends ActionForm
{
  
  private String objectIds = null;
  private String folderId = null;
  /**
   * Stays -1 until a request sets a tab number.
   */
  private int portalTabNumber = -1;

  public String getObjectIds() {
    return objectIds;
  }

  public void setObjectIds(String newObjectIds) {
    this.objectIds = newObjectIds;
  }


  public String getFolderId() {
    return folderId;
  }

  public void setFolderId(String newFolderId) {
    this.folderId = newFolderId;
  }


  public int getPortalTabNumber() {
    return portalTabNumber;
  }

  public void setPortalTabNumber(int portalTabNumber) {
    this.portalTabNumber = portalTabNumber;
  }

}
