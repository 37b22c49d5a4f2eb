/*
 * Holds one configured action, a name plus a controller class name. getControllerInstance creates
 * a new controller from that class name by reflection on each call.
 */
package valdator.roiwebui.pagecontrol.beans;

/**
 * This is the config file related bean for actions.
 *
 */
public class ActionControlBean
{
  private String name = null;
  private String controllerClass = null;

  public String getControllerClass ()
  {
    return controllerClass;
  }

  public void setControllerClass (String newControllerClass)
  {
    controllerClass = newControllerClass;
  }

  public String getName ()
  {
    return name;
  }

  public void setName (String newName)
  {
    name = newName;
  }

  /**
   * Throws if the class name is null or unknown, or if the class cannot be created without
   * arguments.
   */
  public Object getControllerInstance () throws Exception
  {
    return Class.forName(controllerClass).newInstance();
  }

}
