package valdator.roiwebui.list.entrybeans;

/**
 * Row of a metadata property group.
 */
public class MetaDbPropertyGroupObjectEntryBean extends DefaultEntryBean
{
    public MetaDbPropertyGroupObjectEntryBean(Object object)
    {
        super(object);
    }
}
