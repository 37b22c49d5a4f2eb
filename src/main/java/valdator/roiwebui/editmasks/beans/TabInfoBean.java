/*
 * Form bean for one tab of an edit mask. It holds the tab number, text key, title and parameters.
 * It works out its active state, name and last-tab state from the owning EditMaskActionForm.
 */
package valdator.roiwebui.editmasks.beans;

import valdator.roiwebui.editmasks.actionforms.EditMaskActionForm;
import valdator.roiwebui.pagecontrol.beans.ParameterBean;

import org.apache.struts.action.ActionForm;

public class TabInfoBean extends ActionForm
{
  private boolean isActiveTab = false;
  private EditMaskActionForm editMaskActionForm = null;
  private int tabNumber = -1;
  private int reverseTabNumber = -1;
  private String tabTextKey = null;
  private String tabTile = null;
  private ParameterBean parameterBean = null;

  public TabInfoBean()
  {
  }

  public void setEditMaskActionForm(EditMaskActionForm editMaskActionForm)
  {
    this.editMaskActionForm = editMaskActionForm;
  }

  /**
   * Returns only the stored flag; getIsActive instead compares against the form's current tab
   * position.
   */
  public boolean getIsActiveTab()
  {
    return isActiveTab;
  }

  public void setIsActiveTab(boolean isActiveTab)
  {
    this.isActiveTab = isActiveTab;
  }

  public boolean getIsActive()
  {
    // Needs setEditMaskActionForm to have been called first. Tab 2 is active only when the form's
    // tab position is 2.
    if (editMaskActionForm.getTabPosition() == tabNumber)
      return true;
    else
      return false;
  }

  public String getTabName()
  {
    // Tab number 3 gives "Tab3"; an unset tab gives "Tab-1".
    return new StringBuffer().append("Tab").append(tabNumber).toString();
  }

  public String getTabTextKey()
  {
    return tabTextKey;
  }

  public void setTabTextKey(String tabTextKey)
  {
    this.tabTextKey = tabTextKey;
  }

  public int getTabNumber()
  {
    return tabNumber;
  }

  public void setTabNumber(int tabNumber)
  {
    this.tabNumber = tabNumber;
  }

  public boolean getIsLastTab()
  {
    // Tab numbers are compared against the list size minus one. With 4 tabs, only tab 3 is last.
    if (editMaskActionForm.getTabs().size() - 1 == tabNumber)
      return true;
    else
      return false;
  }

  public String getTabTile()
  {
    return tabTile;
  }

  public void setTabTile(String tabTile)
  {
    this.tabTile = tabTile;
  }

  public int getReverseTabNumber()
  {
    // Always computed from tabNumber rather than a stored value: tab 2 gives 98, so later tabs get
    // smaller numbers.
    return 100 - tabNumber;
  }

  public ParameterBean getParameterBean()
  {
    return parameterBean;
  }

  public void setParameterBean(ParameterBean parameterBean)
  {
    this.parameterBean = parameterBean;
  }
}
