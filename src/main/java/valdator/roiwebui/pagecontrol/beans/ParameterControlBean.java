package valdator.roiwebui.pagecontrol.beans;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This is the config file related bean for parameters.
 *
 */
public class ParameterControlBean implements Serializable
{
  private String parameterIdentifier = null;
  /**
   * Defaults to false unless the configuration sets it.
   */
  private boolean isCustom = false;
  /**
   * Both tables start empty, not null, but the setters accept null, and callers such as
   * TabLoaderAction check for it.
   */
  private Hashtable parameters = new Hashtable();
  private Hashtable transParameters = new Hashtable();
  /**
   * Name looked up in the action controller configuration to find the controller class.
   */
  private String action = null; //  Action is used by the ExecuteAction.
  private String parameterAccessIdentifier = null;

  public ParameterControlBean ()
  {
  }

  public Hashtable getParameters ()
  {
    return parameters;
  }

  public void setParameters (Hashtable newParameters)
  {
    parameters = newParameters;
  }

  /**
   * @return Returns the parameter identifier.
   */
  public String getParameterIdentifier ()
  {
    return parameterIdentifier;
  }

  /**
   * @param parameterIdentifier
   *          The parameter identifier to set.
   */
  public void setParameterIdentifier (String parameterIdentifier)
  {
    this.parameterIdentifier = parameterIdentifier;
  }

  /**
   * @return Returns the action.
   */
  public String getAction ()
  {
    return action;
  }

  /**
   * @param action
   *          The action to set.
   */
  public void setAction (String action)
  {
    this.action = action;
  }

  /**
   * @return Returns the transParameters.
   */
  public Hashtable getTransParameters ()
  {
    return transParameters;
  }

  /**
   * @param transParameters
   *          The transParameters to set.
   */
  public void setTransParameters (Hashtable transParameters)
  {
    this.transParameters = transParameters;
  }

  public String getParameterAccessIdentifier ()
  {
    return parameterAccessIdentifier;
  }

  public void setParameterAccessIdentifier (String parameterAccessIdentifier)
  {
    this.parameterAccessIdentifier = parameterAccessIdentifier;
  }

  public boolean getIsCustom ()
  {
    return isCustom;
  }

  public void setIsCustom (boolean isCustom)
  {
    this.isCustom = isCustom;
  }
}
