/*
 * Holds one configured post-login task, a name and a class name. getTaskInstance creates a fresh
 * task object from that class by reflection on every call.
 */
package valdator.roiwebui.pagecontrol.beans;

public class PostLoginTaskControlBean
{
  private String name = null;
  private String taskClass = null;

  public PostLoginTaskControlBean ()
  {
  }

  public String getName ()
  {
    return name;
  }

  public void setName (String newName)
  {
    name = newName;
  }

  public Object getTaskInstance () throws Exception
  {
    return Class.forName(taskClass).newInstance();
  }

  public String getTaskClass ()
  {
    return taskClass;
  }

  public void setTaskClass (String taskClass)
  {
    this.taskClass = taskClass;
  }

}
