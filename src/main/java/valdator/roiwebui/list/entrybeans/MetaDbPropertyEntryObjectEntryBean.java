package valdator.roiwebui.list.entrybeans;

/**
 * Row of a metadata property entry: a file's row (the entry is a file object, shown by a file's
 * display controller) with its value.
 */
public class MetaDbPropertyEntryObjectEntryBean extends FileObjectEntryBean
{
    private String value = null;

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
}
