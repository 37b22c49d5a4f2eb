package valdator.webcomponents.pulldownmenu.common;

import java.util.ArrayList;

/**
 * A sub menu: its id on the page, its items and its size in pixels.
 */
public class PullDownSubMenuBean
{
    private int menuHeight = 0;

    private String menuId = null;

    private ArrayList menuItems = null;

    private int menuWidth = 0;

    public int getMenuHeight()
    {
        return menuHeight;
    }

    public void setMenuHeight(int menuHeight)
    {
        this.menuHeight = menuHeight;
    }

    public String getMenuId()
    {
        return menuId;
    }

    public void setMenuId(String menuId)
    {
        this.menuId = menuId;
    }

    public ArrayList getMenuItems()
    {
        return menuItems;
    }

    public void setMenuItems(ArrayList menuItems)
    {
        this.menuItems = menuItems;
    }

    public int getMenuWidth()
    {
        return menuWidth;
    }

    public void setMenuWidth(int menuWidth)
    {
        this.menuWidth = menuWidth;
    }
}
