package valdator.webcomponents.pulldownmenu.common;

/**
 * A main menu of a pull-down menu bar: its text key and the sub menu it opens at the given x
 * position.
 */
public class PullDownMainMenuBean
{
    private String menuTextKey = null;

    private PullDownSubMenuBean subMenu = null;

    private int subMenuPos = 0;

    public String getMenuTextKey()
    {
        return menuTextKey;
    }

    public void setMenuTextKey(String menuTextKey)
    {
        this.menuTextKey = menuTextKey;
    }

    public PullDownSubMenuBean getSubMenu()
    {
        return subMenu;
    }

    public void setSubMenu(PullDownSubMenuBean subMenu)
    {
        this.subMenu = subMenu;
    }

    public int getSubMenuPos()
    {
        return subMenuPos;
    }

    public void setSubMenuPos(int subMenuPos)
    {
        this.subMenuPos = subMenuPos;
    }
}
