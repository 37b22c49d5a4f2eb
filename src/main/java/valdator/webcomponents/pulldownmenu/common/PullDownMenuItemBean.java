package valdator.webcomponents.pulldownmenu.common;

/**
 * An item of a sub menu: its text key, the parameter identifier it starts, its place, whether it is
 * active or a separator, the folder right it needs and the sub menu it opens.
 */
public class PullDownMenuItemBean
{
    private String folderAccess = null;

    private int menuPos = 0;

    private String menuTextKey = null;

    private String parameterIdentifier = null;

    private PullDownSubMenuBean subMenu = null;

    private boolean isActive = false;

    private boolean isSeperator = false;

    public String getFolderAccess()
    {
        return folderAccess;
    }

    public void setFolderAccess(String folderAccess)
    {
        this.folderAccess = folderAccess;
    }

    public int getMenuPos()
    {
        return menuPos;
    }

    public void setMenuPos(int menuPos)
    {
        this.menuPos = menuPos;
    }

    public String getMenuTextKey()
    {
        return menuTextKey;
    }

    public void setMenuTextKey(String menuTextKey)
    {
        this.menuTextKey = menuTextKey;
    }

    public String getParameterIdentifier()
    {
        return parameterIdentifier;
    }

    public void setParameterIdentifier(String parameterIdentifier)
    {
        this.parameterIdentifier = parameterIdentifier;
    }

    public PullDownSubMenuBean getSubMenu()
    {
        return subMenu;
    }

    public void setSubMenu(PullDownSubMenuBean subMenu)
    {
        this.subMenu = subMenu;
    }

    public boolean isIsActive()
    {
        return isActive;
    }

    public void setIsActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public boolean isIsSeperator()
    {
        return isSeperator;
    }

    public void setIsSeperator(boolean isSeperator)
    {
        this.isSeperator = isSeperator;
    }
}
