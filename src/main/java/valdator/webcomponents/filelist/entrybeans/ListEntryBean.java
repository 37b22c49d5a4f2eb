package valdator.webcomponents.filelist.entrybeans;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
 * One row of a list. The entry controller fills what the row needs for sorting (id, name,
 * date); the display controller fills the rest when the row is shown. Values that only some
 * lists need are kept as named attributes.
 */
public class ListEntryBean implements Serializable
{
    private Object object = null;

    private String id = null;

    private String name = null;

    private Date date = null;

    private String description = null;

    private String symbol = null;

    private String tileName = null;

    private boolean isFolder = false;

    private Hashtable attributes = new Hashtable();

    private transient WebContext webContext = null;

    private ListDisplayControllerInterface displayController = null;

    /**
     * @param object the object the row shows
     */
    public ListEntryBean(Object object)
    {
        this.object = object;
    }

    public Object getObject()
    {
        return object;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public String getTileName()
    {
        return tileName;
    }

    public void setTileName(String tileName)
    {
        this.tileName = tileName;
    }

    public boolean getIsFolder()
    {
        return isFolder;
    }

    public void setIsFolder(boolean isFolder)
    {
        this.isFolder = isFolder;
    }

    /**
     * A null value removes the attribute.
     */
    public void setAttribute(String name, Object value)
    {
        if (value == null)
        {
            attributes.remove(name);
        }
        else
        {
            attributes.put(name, value);
        }
    }

    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }

    public Hashtable getAttributes()
    {
        return attributes;
    }

    public WebContext getWebContext()
    {
        return webContext;
    }

    public void setWebContext(WebContext webContext)
    {
        this.webContext = webContext;
    }

    public ListDisplayControllerInterface getDisplayController()
    {
        return displayController;
    }

    public void setDisplayController(ListDisplayControllerInterface displayController)
    {
        this.displayController = displayController;
    }
}
