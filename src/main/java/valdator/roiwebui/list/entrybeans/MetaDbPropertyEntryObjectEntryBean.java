package valdator.roiwebui.list.entrybeans;

/**
 * Row of a metadata property entry with its value.
 */
public class MetaDbPropertyEntryObjectEntryBean extends DefaultEntryBean
{
    private String value = null;

    private int size = 0;

    public MetaDbPropertyEntryObjectEntryBean(Object object)
    {
        super(object);
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }
}
