package valdator.roiwebui.list.entrybeans;

/**
 * Row of a metadata property bundle.
 */
public class MetaDbPropertyBundleObjectEntryBean extends DefaultEntryBean
{
    public MetaDbPropertyBundleObjectEntryBean(Object object)
    {
        super(object);
    }
}
