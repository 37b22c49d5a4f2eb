/*
 * Carries the configuration of one view mask: its tabs, main and button tiles, the masks it
 * belongs to and a forward page. Unlike the edit mask bean, it has no parameters, navigation flags
 * or transaction setting. Each field starts as null and has a plain getter and setter.
 */
package valdator.roiwebui.pagecontrol.beans;

import java.util.ArrayList;

/**
 * This is the config file related bean for view masks.
 *
 */
public class ViewMaskControlBean
{
  private String name = null;
  /**
   * Raw ArrayLists whose element types are not checked here. The setters store the given lists
   * themselves.
   */
  private ArrayList tabs = null;
  private String mainTile = null;
  private ArrayList belongsToMasks = null;
  private String forwardPage = null;
  private String buttonTile = null;
  
  public String getName ()
  {
    return name;
  }

  public void setName (String name)
  {
    this.name = name;
  }

  public ArrayList getTabs ()
  {
    return tabs;
  }

  public void setTabs (ArrayList tabs)
  {
    this.tabs = tabs;
  }

  public String getMainTile ()
  {
    return mainTile;
  }

  public void setMainTile (String mainTile)
  {
    this.mainTile = mainTile;
  }

  public ArrayList getBelongsToMasks ()
  {
    return belongsToMasks;
  }

  public void setBelongsToMasks (ArrayList belongsToMasks)
  {
    this.belongsToMasks = belongsToMasks;
  }

  public String getForwardPage ()
  {
    return forwardPage;
  }

  public void setForwardPage (String forwardPage)
  {
    this.forwardPage = forwardPage;
  }

  public String getButtonTile ()
  {
    return buttonTile;
  }

  public void setButtonTile (String buttonTile)
  {
    this.buttonTile = buttonTile;
  }
}
