package valdator.webcomponents.pulldownmenu.common;

import java.util.ArrayList;

/**
 * A pull-down menu bar: its main menus, every sub menu (so the page can write each one once) and
 * its position.
 */
public class PullDownMenuBean
{
    private ArrayList mainMenus = null;

    private ArrayList allMenus = null;

    private int menuPosX = 0;

    private int menuPosY = 0;

    public ArrayList getMainMenus()
    {
        return mainMenus;
    }

    public void setMainMenus(ArrayList mainMenus)
    {
        this.mainMenus = mainMenus;
    }

    public ArrayList getAllMenus()
    {
        return allMenus;
    }

    public void setAllMenus(ArrayList allMenus)
    {
        this.allMenus = allMenus;
    }

    public int getMenuPosX()
    {
        return menuPosX;
    }

    public void setMenuPosX(int menuPosX)
    {
        this.menuPosX = menuPosX;
    }

    public int getMenuPosY()
    {
        return menuPosY;
    }

    public void setMenuPosY(int menuPosY)
    {
        this.menuPosY = menuPosY;
    }
}
