package valdator.roiwebui.pagecontrol.beans;

import java.util.Hashtable;

/**
 * This bean allows access to parameters of basic type like string or boolean.
 * 
 *
 */
public class ParameterBean
{
  private Hashtable parameterHash = null;

  public ParameterBean ()
  {
  }

  public Hashtable getParameterHash ()
  {
    return parameterHash;
  }

  public void setParameterHash (Hashtable parameterHash)
  {
    this.parameterHash = parameterHash;
  }

  public Object getParameter (String name)
  {
    // Throws NullPointerException if no hash has been set; it returns null for an unknown name.
    return parameterHash.get(name);
  }
}
