package valdator.roiwebui.pagecontrol.beans;

/**
 * This bean is the peace needed in addition for the classic parameter access.
 * It contains all needed parameters to do an access to the special parameters
 * related to a specific condition.
 * 
 *
 */
public class ConditionBean
{
  /**
   * Holds the handler as a class name string; it is never instantiated here.
   */
  private String conditionHandler = null;
  /**
   * These parameters apply only when the condition held by this bean is in effect.
   */
  private ParameterBean parameterBean = null;

  public ConditionBean ()
  {
  }

  public String getConditionHandler ()
  {
    return conditionHandler;
  }

  public void setConditionHandler (String conditionHandler)
  {
    this.conditionHandler = conditionHandler;
  }

  public ParameterBean getParameterBean ()
  {
    return parameterBean;
  }

  public void setParameterBean (ParameterBean parameterBean)
  {
    this.parameterBean = parameterBean;
  }
}
