/*
 * Carries the configuration of one view mask tab. It mirrors the edit mask tab bean but has only a
 * load side: a load action class name and a separately set load action object, plus a text key, a
 * tile, an active flag, a parameter access identifier, a raw conditions list, a ParameterBean and
 * a name. Each field has a plain getter and setter with no checks.
 */
package valdator.roiwebui.pagecontrol.beans;

import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;

import java.util.ArrayList;

/**
 * This is the config file related bean for view mask tabs.
 *
 */
public class ViewMaskTabControlBean
{
  private String textKey = null;
  /**
   * The class name and the interface object in tabLoadActionInterface are set independently. This
   * bean never creates one from the other, so both must be supplied by the loader.
   */
  private String tabLoadAction = null;
  private ArrayList conditions = null;
  /**
   * A ParameterBean whose getParameter throws if its hashtable was never set.
   */
  private ParameterBean parameterBean = null;
  private ViewMaskLoadActionInterface tabLoadActionInterface = null;
  private String parameterAccessIdentifier = null;
  private String tabTile = null;
  /**
   * Defaults to false, so a tab is inactive unless it is set active.
   */
  private boolean tabActive = false;
  private String name = null;

  public String getTextKey ()
  {
    return textKey;
  }

  public void setTextKey (String textKey)
  {
    this.textKey = textKey;
  }

  public String getTabLoadAction ()
  {
    return tabLoadAction;
  }

  public void setTabLoadAction (String tabLoadAction)
  {
    this.tabLoadAction = tabLoadAction;
  }

  public String getTabTile ()
  {
    return tabTile;
  }

  public void setTabTile (String tabTile)
  {
    this.tabTile = tabTile;
  }

  public boolean isTabActive ()
  {
    return tabActive;
  }

  public void setTabActive (boolean tabActive)
  {
    this.tabActive = tabActive;
  }

  public ViewMaskLoadActionInterface getTabLoadActionInterface ()
  {
    return tabLoadActionInterface;
  }

  public void setTabLoadActionInterface (ViewMaskLoadActionInterface tabLoadActionInterface)
  {
    this.tabLoadActionInterface = tabLoadActionInterface;
  }

  public ArrayList getConditions ()
  {
    return conditions;
  }

  public void setConditions (ArrayList conditions)
  {
    this.conditions = conditions;
  }

  public ParameterBean getParameterBean ()
  {
    return parameterBean;
  }

  public void setParameterBean (ParameterBean parameterBean)
  {
    this.parameterBean = parameterBean;
  }

  public String getName ()
  {
    return name;
  }

  public void setName (String name)
  {
    this.name = name;
  }

  public String getParameterAccessIdentifier ()
  {
    return parameterAccessIdentifier;
  }

  public void setParameterAccessIdentifier (String parameterAccessIdentifier)
  {
    this.parameterAccessIdentifier = parameterAccessIdentifier;
  }

}
