package valdator.webcomponents.filelist.common;

/**
 * How the objects of one kind are listed: the entry controller and display controller classes
 * and the tile that shows the row.
 */
public class ListEntryControlBean
{
    private String entryController = null;

    private String displayController = null;

    private String tileName = null;

    public String getEntryController()
    {
        return entryController;
    }

    public void setEntryController(String entryController)
    {
        this.entryController = entryController;
    }

    public String getDisplayController()
    {
        return displayController;
    }

    public void setDisplayController(String displayController)
    {
        this.displayController = displayController;
    }

    public String getTileName()
    {
        return tileName;
    }

    public void setTileName(String tileName)
    {
        this.tileName = tileName;
    }
}
