/*
 * Carries the configuration of one edit mask tab. For loading and saving, it holds both the action
 * class names as strings and action objects typed by the edit mask load and save interfaces. It
 * also keeps a text key, a tile, an active flag, a parameter access identifier, a raw list of
 * conditions, a ParameterBean and a name. Each field has a plain getter and setter, and nothing
 * here links a class name to its interface object. Because each name and its object are set on
 * their own, they can disagree or one can be missing.
 */
package valdator.roiwebui.pagecontrol.beans;

import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;

/**
* This is the config file related bean for edit masks tabs.
* 
 *
 */
public class EditMaskTabControlBean
{
  private String textKey = null;
  /**
   * Class names as text. The bean never creates objects from them, unlike ActionControlBean, which
   * builds its controller itself.
   */
  private String tabLoadAction = null;
  private String tabSaveAction = null;
  /**
   * Stay null until a setter supplies them. Callers must check for null before invoking load or
   * save.
   */
  private EditMaskLoadActionInterface tabLoadActionInterface = null;
  private EditMaskSaveActionInterface tabSaveActionInterface = null;
  private String tabTile = null;
  /**
   * Defaults to false, so a tab is inactive unless its configuration or a caller sets it.
   */
  private boolean tabActive = false;
  private String parameterAccessIdentifier = null;
  /**
   * A raw ArrayList whose element type is not checked here. The setter stores the given list
   * itself.
   */
  private ArrayList conditions = null;
  /**
   * A ParameterBean looks values up in its hashtable without a null check. Calling getParameter
   * before that table is set therefore throws.
   */
  private ParameterBean parameterBean = null;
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

  public String getTabSaveAction ()
  {
    return tabSaveAction;
  }

  public void setTabSaveAction (String tabSaveAction)
  {
    this.tabSaveAction = tabSaveAction;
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

  public EditMaskLoadActionInterface getTabLoadActionInterface ()
  {
    return tabLoadActionInterface;
  }

  public void setTabLoadActionInterface (EditMaskLoadActionInterface tabLoadActionInterface)
  {
    this.tabLoadActionInterface = tabLoadActionInterface;
  }

  public EditMaskSaveActionInterface getTabSaveActionInterface ()
  {
    return tabSaveActionInterface;
  }

  public void setTabSaveActionInterface (EditMaskSaveActionInterface tabSaveActionInterface)
  {
    this.tabSaveActionInterface = tabSaveActionInterface;
  }

  public String getParameterAccessIdentifier ()
  {
    return parameterAccessIdentifier;
  }

  public void setParameterAccessIdentifier (String parameterAccessIdentifier)
  {
    this.parameterAccessIdentifier = parameterAccessIdentifier;
  }

  public ParameterBean getParameterBean ()
  {
    return parameterBean;
  }

  public void setParameterBean (ParameterBean parameterBean)
  {
    this.parameterBean = parameterBean;
  }

  public ArrayList getConditions ()
  {
    return conditions;
  }

  public void setConditions (ArrayList conditions)
  {
    this.conditions = conditions;
  }

  public String getName ()
  {
    return name;
  }

  public void setName (String name)
  {
    this.name = name;
  }
}
