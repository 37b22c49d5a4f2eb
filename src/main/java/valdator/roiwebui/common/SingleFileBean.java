package valdator.roiwebui.common;

/**
 * A file that was uploaded: its id and name.
 */
public class SingleFileBean
{
    private String id = null;

    private String name = null;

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
}
