/*
 * Form bean describing a tab to close: the current tab number, the portal tab number, the object
 * id and whether to refresh. CheckAclStructureMainTabSaveAction fills it and puts it in the
 * request as "CloseTabInfoBean".
 */
package valdator.roiwebui.editmasks.beans;

import org.apache.struts.action.ActionForm;

public class CloseTabInfoBean extends ActionForm
{
  private String actualTabNumber = null;
  /**
   * Defaults to "0" when the caller never sets a portal tab.
   */
  private String portalTabNumber = "0";
  /**
   * Stays false unless set; the ACL save action sets it to true.
   */
  private boolean refresh = false;
  private String objectId = null;

  public CloseTabInfoBean()
  {
  }

  public String getActualTabNumber()
  {
    return actualTabNumber;
  }

  public void setActualTabNumber(String actualTabNumber)
  {
    this.actualTabNumber = actualTabNumber;
  }

  public boolean getRefresh()
  {
    return refresh;
  }

  public void setRefresh(boolean refresh)
  {
    this.refresh = refresh;
  }

  public String getPortalTabNumber()
  {
    return portalTabNumber;
  }

  public void setPortalTabNumber(String portalTabNumber)
  {
    this.portalTabNumber = portalTabNumber;
  }

  public String getObjectId()
  {
    return objectId;
  }

  public void setObjectId(String objectId)
  {
    this.objectId = objectId;
  }
}
