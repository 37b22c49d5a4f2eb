/*
 * Carries the configured layout and behaviour of one edit mask: its tabs, the tiles it shows, the
 * masks it belongs to, a parameter table, navigation and save flags, transport variables, and
 * whether it runs in a transaction. Each field is read and written by a plain getter and setter
 * with no checks.
 */
package valdator.roiwebui.pagecontrol.beans;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the config file related bean for edit masks.
 * 
 *
 */
public class EditMaskControlBean
{
  private String name = null;
  private ArrayList tabs = null;
  private String mainTile = null;
  private String closeTabProgram = null;
  private ArrayList belongsToMasks = null;
  /**
   * Starts as null, unlike ParameterControlBean, whose parameter tables start as empty Hashtables.
   * A reader must therefore test for null before looking up keys.
   */
  private Hashtable parameters = null;
  /**
   * The three flags are strings, not booleans, and default to the text "false". A setter keeps
   * whatever text it receives, so any value other than "true" or "false" is passed on unchanged.
   */
  private String hasNext = "false";
  private String hasPrevious = "false";
  private String hasSave = "false";
  /**
   * A Vector set from outside. The setter stores the given object itself, so the caller and this
   * bean share it.
   */
  private Vector transportVariables = null;
  private String buttonTile = null;
  /**
   * Defaults to true, so a mask whose configuration does not mention it is treated as transacted
   * by readers of getTransacted.
   */
  private boolean transacted = true;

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

  public String getCloseTabProgram ()
  {
    return closeTabProgram;
  }

  public void setCloseTabProgram (String closeTabProgram)
  {
    this.closeTabProgram = closeTabProgram;
  }

  public ArrayList getBelongsToMasks ()
  {
    return belongsToMasks;
  }

  public void setBelongsToMasks (ArrayList belongsToMasks)
  {
    this.belongsToMasks = belongsToMasks;
  }

  public Hashtable getParameters ()
  {
    return parameters;
  }

  public void setParameters (Hashtable parameters)
  {
    this.parameters = parameters;
  }

  public String getHasNext ()
  {
    return hasNext;
  }

  public void setHasNext (String hasNext)
  {
    this.hasNext = hasNext;
  }

  public String getHasPrevious ()
  {
    return hasPrevious;
  }

  public void setHasPrevious (String hasPrevious)
  {
    this.hasPrevious = hasPrevious;
  }

  public String getHasSave ()
  {
    return hasSave;
  }

  public void setHasSave (String hasSave)
  {
    this.hasSave = hasSave;
  }

  public Vector getTransportVariables ()
  {
    return transportVariables;
  }

  public void setTransportVariables (Vector transportVariables)
  {
    this.transportVariables = transportVariables;
  }

  public String getButtonTile ()
  {
    return buttonTile;
  }

  public void setButtonTile (String buttonTile)
  {
    this.buttonTile = buttonTile;
  }

  public boolean getTransacted ()
  {
    return transacted;
  }

  public void setTransacted (boolean transacted)
  {
    this.transacted = transacted;
  }
}
