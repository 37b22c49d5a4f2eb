/*
 * Pairs a name with style sheet text. The setter keeps the given StringBuffer itself, so later
 * appends by its creator show through this bean.
 */
package valdator.roiwebui.pagecontrol.beans;

public class StyleSheetControlBean
{
  private String name = null;
  private StringBuffer styleSheet = null;

  public StyleSheetControlBean ()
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

  public StringBuffer getStyleSheet ()
  {
    return styleSheet;
  }

  public void setStyleSheet (StringBuffer buffer)
  {
    styleSheet = buffer;
  }

}
